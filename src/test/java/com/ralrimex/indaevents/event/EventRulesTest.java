/*
 * Checks event-page rules without a backend. Each event is parsed from inline JSON with the app's
 * Gson parser and handed to a view module that fills a fresh LinearLayout, and the test then reads
 * back the widgets it built. One Robolectric activity is the context for every view and records
 * the intents that clicked buy buttons start. The date test builds dates relative to today in the
 * "yyyy.MM.dd" form, so yesterday, today and tomorrow fall on either side of the finished and
 * published cut-offs. The last test only checks that writing a fully populated event with Java
 * serialization does not throw.
 */
package com.ralrimex.indaevents.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.event.modules.EventPriceView;
import com.ralrimex.indaevents.views.event.modules.SpeakersCarouselView;
import com.ralrimex.indaevents.views.event.speakers.SpeakerCarouselAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the event page rests on: the price label, the speaker order and the finished/published dates. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    /**
     * Built once per test instance, and setup() runs the activity up to resumed so that inflated
     * views get its theme and resources. shadowOf(app) later returns the intents started by the
     * buy button clicks.
     */
    private final Activity app = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Uses the app's own configured Gson, so JSON names such as "show_in_list", "website_url" or
     * "end_date" map to model fields the same way they do in the app.
     */
    private static EventModel event(String json) {
        return Utils.getGsonParser().fromJson(json, EventModel.class);
    }

    /** The price block of an event with these tickets ("price:currency" each, currency may be null). */
    private LinearLayout priceBlock(String buy, String... tickets) {
        // Each ticket string is split on the colon. p[0] goes in unquoted as a JSON number and
        // p[1] is quoted unless it is the word null, so "12.5:EUR" becomes
        // {"price":12.5,"currency":"EUR"}. A ticket string without a colon throws on p[1].
        StringBuilder list = new StringBuilder();
        for (String t : tickets) {
            String[] p = t.split(":");
            list.append(list.length() > 0 ? "," : "").append("{\"price\":").append(p[0])
                    .append(",\"currency\":").append(p[1].equals("null") ? "null" : "\"" + p[1] + "\"").append("}");
        }
        // buy is spliced into the about object, so it must be one or more complete JSON members
        // with no leading comma. Only a price block with show true is listed, so the price view
        // has exactly one block to render.
        EventModel event = event("{\"id\":9,\"about\":{\"website_url\":\"example.com/e\"," + buy + "},\"blocks\":"
                + "[{\"block\":\"price\",\"order\":1,\"show\":true}],\"tickets\":[" + list + "]}");
        LinearLayout layout = new LinearLayout(app);
        new EventPriceView(app, event).initView(layout);
        return layout;
    }

    /**
     * A hidden label reads as an empty string, so "no label" can be asserted with
     * assertEquals("").
     */
    private static String label(LinearLayout block) {
        TextView label = block.findViewById(R.id.lowest_price_label);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    private static String button(LinearLayout block) {
        return ((TextView) block.findViewById(R.id.buy_button)).getText().toString();
    }

    @Test
    public void lowestPriceLabelAndBuyButton() {
        // In-app buying is on and the ticket URL is empty, so a click on the button falls back to
        // the website's price anchor.
        String inApp = "\"buy_enabled\":true,\"tixa_url\":\"\"";
        // When every ticket costs 0, the label is "Ingyenes" and the button gets the registration
        // title.
        LinearLayout free = priceBlock(inApp, "0:HUF", "0:HUF");
        assertEquals("Ingyenes", label(free));
        assertEquals(app.getString(R.string.registration_title), button(free));

        // Paid: "from" the lowest price, HUF without fractions.
        LinearLayout paid = priceBlock("\"buy_enabled\":false,\"tixa_url\":\"https://example.com/tixa\"", "29900:HUF", "19900:HUF");
        // The pattern allows any single non-digit grouping separator, or none, between 19 and 900,
        // and no decimal part. Excluding "29" proves that the 29900 ticket, although listed first,
        // is not the one shown.
        assertTrue(label(paid), label(paid).matches("\\D*19\\D?900\\D*-tól") && !label(paid).contains("29"));
        assertEquals(app.getString(R.string.buy_button), button(paid));
        // In-app buying off with a ticket URL: the button opens that URL, otherwise the website's price anchor
        // (https added to an address stored without a scheme).
        paid.findViewById(R.id.buy_button).performClick();
        // getNextStartedActivity consumes the intent it returns, so the later assertion on the
        // euro click sees only the intent that click started.
        assertEquals("https://example.com/tixa", shadowOf(app).getNextStartedActivity().getDataString());
        // The lowest price is 12.5 out of 20 and 12.5. The pattern accepts either a dot or a comma
        // as the decimal separator, and the euro sign must appear.
        LinearLayout euro = priceBlock(inApp, "20:EUR", "12.5:EUR");
        assertTrue(label(euro), label(euro).matches("\\D*12[.,]5\\D*-tól") && label(euro).contains("€"));
        euro.findViewById(R.id.buy_button).performClick();
        assertEquals("https://example.com/e#price", shadowOf(app).getNextStartedActivity().getDataString());
        // No currency reads as HUF.
        String noCurrency = label(priceBlock(inApp, "4990:null"));
        assertTrue(noCurrency, noCurrency.matches("\\D*4\\D?990\\D*-tól") && !noCurrency.contains("€"));

        // Free and paid mixed: no label, the combined button text.
        LinearLayout mixed = priceBlock(inApp, "0:HUF", "9900:HUF");
        // With a free and a paid ticket together, the label stays hidden rather than reading "from
        // 0".
        assertEquals("", label(mixed));
        assertEquals(app.getString(R.string.reg_buy_button), button(mixed));
    }

    @Test
    public void speakersWithAnOrderFirstThenByNameAccentsIgnored() {
        // The expected order shows the rule. Kis Ede (-1) and Nagy Ida (3) carry an order and come
        // first, lowest first. A sort_order of 0 or none falls back to names with case and accents
        // ignored, so "Ádám" comes before "adorján" (a before o in the third letter). A plain
        // comparison would put 'Á' after 'Z'. Aba Rejtett has show_in_list false and is dropped.
        EventModel event = event("{\"id\":9,\"speakers\":["
                + "{\"id\":1,\"name\":\"Zoltán Béla\",\"sort_order\":0,\"show_in_list\":true},"
                + "{\"id\":2,\"name\":\"adorján Kata\",\"sort_order\":0,\"show_in_list\":true},"
                + "{\"id\":3,\"name\":\"Nagy Ida\",\"sort_order\":3,\"show_in_list\":true},"
                + "{\"id\":4,\"name\":\"Ádám Éva\",\"show_in_list\":true},"
                + "{\"id\":5,\"name\":\"Kis Ede\",\"sort_order\":-1,\"show_in_list\":true},"
                + "{\"id\":6,\"name\":\"Aba Rejtett\",\"sort_order\":0,\"show_in_list\":false}]}");
        LinearLayout layout = new LinearLayout(app);
        new SpeakersCarouselView(app, event).initView(layout);
        // Names are read from the carousel adapter's items through getItem, so no layout pass or
        // bound rows are needed.
        SpeakerCarouselAdapter adapter = (SpeakerCarouselAdapter) ((RecyclerView) layout.findViewById(R.id.event_speaker_carousel)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).name);
        assertEquals(Arrays.asList("Kis Ede", "Nagy Ida", "Ádám Éva", "adorján Kata", "Zoltán Béla"), names);
    }

    /**
     * Returns today shifted by offset days in "yyyy.MM.dd", using the default time zone and locale
     * for both the calendar and the formatter.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy.MM.dd").format(c.getTime());
    }

    @Test
    public void finishedAfterTheEndDayAndNewsPublishedFromItsDay() {
        // An event counts as finished only when its end day is -1, because it still runs on its
        // own end day. News counts as "in the future" only at +1, because it is public from its
        // own day onwards.
        for (int offset : new int[]{-1, 0, 1}) {
            EventModel event = event("{\"about\":{\"end_date\":\"" + day(offset) + "\"}}");
            EventListModel row = Utils.getGsonParser().fromJson("{\"end_date\":\"" + day(offset) + "\"}", EventListModel.class);
            assertEquals("end " + offset, offset < 0, event.isFinished());
            assertEquals("end " + offset, offset < 0, row.isFinished());
            NewsModel news = Utils.getGsonParser().fromJson("{\"public_from\":\"" + day(offset) + "\"}", NewsModel.class);
            assertEquals("public " + offset, offset > 0, news.showInFuture());
        }
        // A date in another form never counts as finished or unpublished.
        assertFalse(event("{\"about\":{\"end_date\":\"2020-01-01\"}}").isFinished());
        assertFalse(Utils.getGsonParser().fromJson("{\"end_date\":\"2020-01-01\"}", EventListModel.class).isFinished());
        assertFalse(Utils.getGsonParser().fromJson("{\"public_from\":\"2999-01-01\"}", NewsModel.class).showInFuture());
    }

    /** A parsed event with every section can go into a bundle or intent as a serializable extra. */
    @Test
    public void parsedEventWithEverySectionSerializes() throws Exception {
        // Each nested section gets at least one empty object, so every nested model class is
        // instantiated. Any class in the graph that is not Serializable makes writeObject throw
        // NotSerializableException.
        EventModel event = event("{\"id\":9,\"design\":{},\"about\":{},\"explore\":{\"left\":{}},\"call_to_action\":{},"
                + "\"sponsors\":{\"titles\":[{}],\"items\":[{}]},\"speakers\":[{}],\"tickets\":[{\"extra_fields\":[{}]}],"
                + "\"faqs\":[{}],\"agenda\":{\"types\":[{}],\"rooms\":[{}],\"days\":[{}],\"items\":[{\"evaluation_questions\":[{}]}]},"
                + "\"blocks\":[{}],\"surveys\":[{\"questions\":[{}]}],\"news\":[{}],\"event_survey\":{}}");
        // The bytes are thrown away; the test passes as long as writeObject completes.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(event);
    }
}
