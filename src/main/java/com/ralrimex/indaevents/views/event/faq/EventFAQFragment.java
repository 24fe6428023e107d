/*
 * Turns the event passed in as JSON back into a model in onCreate, then, once the view exists,
 * logs the page opening for that event and fills a list view with its questions sorted by their
 * order field. The sort works on a copy, so the model's array and the adapter's list stay
 * separate, and the adapter only ever sees the sorted copy.
 */
package com.ralrimex.indaevents.views.event.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventFAQ;
import com.ralrimex.indaevents.models.eventModel.EventModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the event's questions and answers in their order. Expects an "event" argument holding the
 * event as JSON.
 */
public class EventFAQFragment extends Fragment {

    EventModel event;
    ListView faqList;
    FAQAdapter faqAdapter;

    public EventFAQFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String eventJson = getArguments().getString("event");
            event = Utils.getGsonParser().fromJson(eventJson, EventModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so coming back to this page logs another opening, each
        // tagged with the event's id.
        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_faq_list", "GYIK lista megnyitása", null, event.id, null);

        this.faqList = view.findViewById(R.id.faq_list);
        // A copy is sorted, so event.faqs keeps its own order.
        ArrayList<EventFAQ> faqs = new ArrayList<>(Arrays.asList(event.faqs));
        // Sorts ascending by order's compareTo. Collections.sort is stable, so two questions with
        // equal order keep their array order. For orders 3, 1, 2 the list becomes 1, 2, 3.
        Collections.sort(faqs, new Comparator<EventFAQ>() {
            @Override
            public int compare(EventFAQ f1, EventFAQ f2) {
                return f1.order.compareTo(f2.order);
            }
        });
        faqAdapter = new FAQAdapter(getContext(), faqs);
        this.faqList.setAdapter(faqAdapter);
    }
}
