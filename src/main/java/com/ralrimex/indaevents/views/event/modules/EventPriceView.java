/*
 * Builds the ticket purchase block: a lowest-price label, a button whose label depends on that
 * price, and a click that opens either the ticket URL or the website's price section. lowestPrice
 * sums up all ticket prices in the first ticket's currency, and buttonLabel turns that summary
 * into a label. getBlocks sorts the event's blocks so a "price" block can decide the final
 * visibility. event comes only from the EventModel constructor.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventBlock;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventTicket;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;

public class EventPriceView extends LinearLayout {
    EventModel event;
    Context context;
    View view;

    public EventPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public EventPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EventPriceView(Context context, EventModel event) {
        super(context);
        this.event = event;
        this.context = context;
    }

    public void initView(LinearLayout layout) {
        view = LayoutInflater.from(context).inflate(R.layout.event_buy_view, layout);
        // ViewHelpers builds the block's background from the dark blue color and 24f.
        GradientDrawable gdb = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(), R.color.indaDarkBlue), 24f);
        TextView lowestPriceText = view.findViewById(R.id.lowest_price_label);
        TextView button = view.findViewById(R.id.buy_button);
        LinearLayout buyBlock = view.findViewById(R.id.buy_ticket_block);
        buyBlock.setBackground(gdb);
        // Visibility is first set from whether any ticket exists. A "price" block in the loop at
        // the end of initView can override it.
        buyBlock.setVisibility(event.tickets.length != 0 ? View.VISIBLE : View.GONE);
        if (event.tickets.length != 0) {
            // Each call rebuilds the price list from the same tickets, so all three calls give the
            // same string. The label is hidden when that string is empty, which happens when free
            // and paid tickets are mixed.
            Log.i("INDAT", "Lowest price: " + lowestPrice(event.tickets[0].currency));
            lowestPriceText.setText(lowestPrice(event.tickets[0].currency));
            lowestPriceText.setVisibility(lowestPrice(event.tickets[0].currency).isEmpty() ? View.GONE : View.VISIBLE);
            button.setText(buttonLabel());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If in-app buying is off and a ticket URL exists, that URL opens. Otherwise
                    // the website opens at its "#price" anchor, with https when it has no scheme.
                    // tixaUrl must be non-null.
                    if (!event.about.buyEnabled && !event.about.tixaUrl.isEmpty()) {
                        Intent tixaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.about.tixaUrl));
                        ContextCompat.startActivity(getContext(), tixaIntent, null);
                        return;
                    }
                    String url = event.about.websiteUrl + "#price";
                    if (Uri.parse(url).getScheme() == null) url = "https://" + url;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ContextCompat.startActivity(getContext(), i, null);
                }
            });
        }
        // This runs after the ticket logic, so a "price" block's show flag wins. For example,
        // tickets with show false are hidden, and show true with no tickets makes the block
        // visible with no listener or label set. Blocks are processed in ascending order, so among
        // several "price" blocks the one sorted last decides. block.block must be non-null.
        for (EventBlock block : getBlocks()) {
            if (block.block.equals("price")) {
                Log.i("INDAT PRICE", "Show block: " + block.show);
                buyBlock.setVisibility(block.show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Maps the lowestPrice summary to a label: empty (mixed free and paid) gives reg_buy_button,
     * the free string gives registration_title, and a formatted "from" price gives buy_button. It
     * reads tickets[0], so at least one ticket must exist.
     */
    private String buttonLabel() {
        String lowestPrice = lowestPrice(event.tickets[0].currency);

        if (lowestPrice.isEmpty())
            return context.getString(R.string.reg_buy_button);

        // This matches by text against the same R.string.free that lowestPrice returns, so both
        // methods must keep using that resource.
        if (lowestPrice.equals(context.getString(R.string.free)))
            return context.getString(R.string.registration_title);

        return context.getString(R.string.buy_button);
    }

    /**
     * A null currency defaults to "HUF". If every price is 0 it returns the free string, and if 0
     * is mixed with other prices it returns "". Otherwise it formats the minimum into ticket_from:
     * HUF prices 5000 and 3500 give 3500 with no decimals, and a non-HUF 12.5 keeps up to two. The
     * currency must be an ISO 4217 code, because Currency.getInstance rejects others.
     */
    private String lowestPrice(String currency) {
        if (currency == null) currency = "HUF";
        if (event.tickets.length == 0)
            return "";
        ArrayList<Double> prices = new ArrayList<>();
        for (EventTicket ticket : event.tickets) {
            prices.add(ticket.price);
        }

        Boolean allFree = prices.stream().allMatch(n -> n==0);

        if (allFree)
            return getContext().getString(R.string.free);

        Boolean containsFreeTicket = prices.contains(0d);
        Boolean containsPaidTicket = prices.stream().anyMatch(n -> n!=0);

        if (containsFreeTicket && containsPaidTicket)
            return "";
        else {
            Double price = Collections.min(prices);
            // The default locale decides separators and symbol placement. setCurrency changes only
            // which currency is shown.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setMinimumFractionDigits(0);
            int maximumFractionDigits = 2;
            if (currency.equals("HUF")) maximumFractionDigits = 0;
            format.setMaximumFractionDigits(maximumFractionDigits);
            format.setCurrency(Currency.getInstance(currency));
            return context.getString(R.string.ticket_from, format.format(price));
        }
    }

    /**
     * Copies event.blocks into a new list and sorts it ascending by order, leaving the array
     * unchanged. order must be non-null. Collections.sort is stable, so blocks with equal order
     * keep their array order.
     */
    private ArrayList<EventBlock> getBlocks() {
        ArrayList<EventBlock> sortedBlocks = new ArrayList<>();
        for (EventBlock s: event.blocks) {
            sortedBlocks.add(s);
        }
        Collections.sort(sortedBlocks, new Comparator<EventBlock>() {
            @Override
            public int compare(EventBlock blk1, EventBlock blk2) {
                return blk1.order.compareTo(blk2.order);
            }
        });
        return sortedBlocks;
    }
}
