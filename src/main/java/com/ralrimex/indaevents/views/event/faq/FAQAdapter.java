/*
 * Binds a list of FAQ entries to list rows, each showing one question and its answer. The
 * constructor gives the same list to ArrayAdapter, which takes the row count from it, while
 * getView reads entries by position from the stored field. Each row is inflated once and then
 * reused through a holder kept in its tag.
 */
package com.ralrimex.indaevents.views.event.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventFAQ;

import java.util.ArrayList;

public class FAQAdapter extends ArrayAdapter<EventFAQ> {

    private Context context;
    private final ArrayList<EventFAQ> faqs;
    LayoutInflater inflater;

    /**
     * Holds a row's two text views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView question;
        public TextView answer;

        
    }
    public FAQAdapter(Context context, ArrayList<EventFAQ> faqs) {
        super(context, R.layout.item_faq, faqs);
        this.context = context;
        this.faqs = faqs;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FAQAdapter.ViewHolder holder;
        View rowView = view;
        inflater = LayoutInflater.from(context);

        // A null view means there is no row to recycle. A new row is inflated with the parent for
        // its layout params but not attached, and its holder goes into the tag for the else branch
        // to read back.
        if (rowView == null)
        {
            holder = new FAQAdapter.ViewHolder();

            rowView = inflater.inflate(R.layout.item_faq, viewGroup, false);
            holder.question = rowView.findViewById(R.id.faq_question);
            holder.answer = rowView.findViewById(R.id.faq_answer);

            rowView.setTag(holder);
        }
        else
        {
            holder = (FAQAdapter.ViewHolder) rowView.getTag();
        }

        EventFAQ faq = faqs.get(i);

        holder.question.setText(faq.question);
        holder.answer.setText(faq.answer);
        return rowView;
    }
}
