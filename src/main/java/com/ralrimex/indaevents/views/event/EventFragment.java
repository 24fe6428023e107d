/*
 * Shows one event's page. onCreate reads the "eventId" argument and starts an async fetch. On
 * success the shared event field is set, an analytics event is logged, and news items for which
 * showInFuture() is true are dropped. The page is built right away if a view exists, otherwise
 * later in onViewCreated. setupBlocks stacks, in order, the hero image, an optional survey card,
 * the call-to-action and button row, the data view, the price view and then the visible blocks
 * sorted by order. Every builder reads the event field, so none may run before the fetch succeeds.
 */
package com.ralrimex.indaevents.views.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.eventModel.EventBlock;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;
import com.ralrimex.indaevents.views.event.modules.CallToActionView;
import com.ralrimex.indaevents.views.event.modules.EventAboutView;
import com.ralrimex.indaevents.views.event.modules.EventDataView;
import com.ralrimex.indaevents.views.event.modules.EventExploreView;
import com.ralrimex.indaevents.views.event.modules.EventPriceView;
import com.ralrimex.indaevents.views.event.modules.MarkdownView;
import com.ralrimex.indaevents.views.event.modules.NewsView;
import com.ralrimex.indaevents.views.event.modules.SpeakersCarouselView;
import com.ralrimex.indaevents.views.event.modules.SponsorsView;
import com.ralrimex.indaevents.views.event.modules.TopButtonsView;
import com.ralrimex.indaevents.views.helpers.ToastCardView;
import com.ralrimex.indaevents.views.mainActivity.MainActivityInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventFragment extends Fragment {

    /**
     * Read from the fragment arguments; Bundle.getInt gives 0 when the key is missing.
     */
    int eventId;

    LinearLayout contentView;
    CallToActionView callToActionView;
    TopButtonsView topButtonsView;
    EventDataView eventDataView;
    EventAboutView eventAboutView;
    SpeakersCarouselView speakersCarouselView;
    EventExploreView eventExploreView;
    EventPriceView eventPriceView;
    NewsView eventNewsView;
    SponsorsView sponsorsView;

    CardView surveyToast;

    /**
     * Stays null until the fetch succeeds; every view builder below dereferences it.
     */
    EventModel event;

    /**
     * Set only when the host activity implements the interface; a failed cast leaves it null.
     */
    MainActivityInterface mainActivityInterface;


    public EventFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no fetch starts, event stays null and the page stays empty.
        if (getArguments() != null) {
            eventId = getArguments().getInt("eventId");
            Log.i("INDAT EVENT", "event id: " + eventId);
            getEventData(eventId);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mainActivityInterface = (MainActivityInterface) context;
        } catch (ClassCastException e) {
            e.getStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fetch that finished while there was no view, so the result is already stored
        // and only needs drawing.
        if(event != null) {
            setupBlocks();
            mainActivityInterface.setupNavbar(event);
        }
    }

    /**
     * Needs both a view and a loaded event. The order of addView calls here sets the vertical
     * order on screen.
     */
    private void setupBlocks(){
        contentView = getView().findViewById(R.id.content_view);

        callToActionView = new CallToActionView(getContext(), event);
        topButtonsView = new TopButtonsView(getContext(), event, getActivity());

        eventDataView = new EventDataView(getContext(), event);
        eventAboutView = new EventAboutView(getContext(), event);
        speakersCarouselView = new SpeakersCarouselView(getContext(), event);
        eventExploreView = new EventExploreView(getContext(), event);
        eventPriceView = new EventPriceView(getContext(), event);
        eventNewsView = new NewsView(getContext(), event);
        sponsorsView = new SponsorsView(getContext(), event);

        contentView.addView(heroImage());
        // The survey card appears only after the event has finished, when its survey id is
        // non-null and non-zero and the survey is active. A matching entry in surveys must also be
        // public, or the user must hold a ticket for the event. Each matching entry adds its own
        // card.
        if (event.isFinished()) {
            if (event.eventSurvey.id != null
                    && event.eventSurvey.id != 0 && event.eventSurvey.is_active) {
                for (EventSurvey survey : event.surveys) {
                    if (!survey.id.equals(event.eventSurvey.id))
                        continue;

                    if (survey.isPublic) {
                        contentView.addView(toastCardView());
                    } else if (DataManager.getShared().hasTicketForEvent(event)) {
                        contentView.addView(toastCardView());
                    }
                }
            }
        }
        contentView.addView(ctaAndButtons());

        // The data view is always added, whatever blocks the server sends.
        eventDataView.initView(contentView);

        // Price goes straight after the data view regardless of its order value; the switch below
        // has no "price" case, so it is not added twice.
        if (getBlocks().stream().anyMatch(block -> block.block.equals("price"))){
            eventPriceView.initView(contentView);
        }

        // Names without a case here, "price" and "call_to_action" among them, are skipped because
        // the switch has no default.
        for (EventBlock block: getBlocks()){
            switch (block.block){
                case "about_event":
                    eventAboutView.initView(contentView);
                    break;
                case "speakers":
                    contentView.addView(divider());
                    speakersCarouselView.initView(contentView);

                    break;
                case "explore":
                    eventExploreView.initView(contentView);
                    break;
                case "text_content":
                    Log.i("INDAT", "Block:" + block.data);
                    // A text block with null or empty data adds nothing.
                    if (block.data != null && !block.data.isEmpty()) {
                        new MarkdownView(getContext(), event, block.data).initView(contentView);
                    }
                    break;
                case "news":
                    eventNewsView.initView(contentView);

                    break;
                case "sponsors":
                    // Sponsors need both a visible block and the about.sponsorsInPage flag.
                    if (event != null && event.about.sponsorsInPage) {
                        sponsorsView.initView(contentView);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a full-width 200dp hero image with a 16dp bottom margin. The rounded background
     * together with clipToOutline clips the picture's corners to that shape, and Glide loads the
     * header image with DiskCacheStrategy.ALL.
     */
    private ImageView heroImage() {
        ImageView heroImage = new ImageView(getContext());

        int heightInPx = dpToPx(200);
        int bottomMarginInPx = dpToPx(16);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPx);

        layoutParams.setMargins(0, 0, 0, bottomMarginInPx);
        heroImage.setLayoutParams(layoutParams);
        heroImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        heroImage.setBackgroundResource(R.drawable.rounded_shape);
        heroImage.setClipToOutline(true);

        Glide.with(this.getContext())
                .load(event.design.headerImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(heroImage);

        return heroImage;
    }

    /**
     * Builds a grey horizontal row holding a survey card under the same finished, active,
     * public-or-ticket conditions as setupBlocks.
     */
    private LinearLayout buttonLine() {
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setBackgroundColor(this.getContext().getColor(R.color.indaBgGray));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        ToastCardView toastCardView= new ToastCardView(getContext());
        toastCardView.setBackgroundColor(this.getContext().getColor(R.color.indaBgGray));

        toastCardView.setTitle(this.getContext().getString(R.string.evaulate_event));
        toastCardView.setDescription(getContext().getString(R.string.evaulate_event_subtitle));

        toastCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.Event.navigate(EventPages.SURVEY, event, event.eventSurvey.id);
            }
        });

        if (event.isFinished()){
            if (event.eventSurvey.id != null && event.eventSurvey.id != 0 && event.eventSurvey.is_active) {
                for (EventSurvey survey: event.surveys){
                    if (survey.id.equals(event.eventSurvey.id)){
                        if (survey.isPublic){
                            linearLayout.addView(toastCardView);
                        } else if (DataManager.getShared().hasTicketForEvent(event)){
                            linearLayout.addView(toastCardView);
                        }
                    }
                }
            }
        }

        return linearLayout;
    }

    /**
     * Builds the grey survey card; a tap opens the SURVEY page for this event with the event's
     * survey id.
     */
    private ToastCardView toastCardView(){
        ToastCardView toastCardView= new ToastCardView(getContext());
        toastCardView.setBackgroundColor(this.getContext().getColor(R.color.indaBgGray));

        toastCardView.setTitle(this.getContext().getString(R.string.evaulate_event));
        toastCardView.setDescription(getContext().getString(R.string.evaulate_event_subtitle));

        toastCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.Event.navigate(EventPages.SURVEY, event, event.eventSurvey.id);
            }
        });

        return toastCardView;
    }

    /**
     * Builds a centred horizontal row. The call-to-action is added only if a visible
     * "call_to_action" block exists, and the first one by order decides via its show flag. The top
     * buttons are always appended after it.
     */
    private LinearLayout ctaAndButtons(){
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setBackgroundColor(this.getContext().getColor(R.color.indaBgGray));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        // anyMatch is checked first so findFirst().get() never runs on an empty stream.
        if (getBlocks().stream().anyMatch(block -> block.block.equals("call_to_action"))) {
            EventBlock ctaBlock = getBlocks().stream()
                    .filter(block -> block.block.equals("call_to_action"))
                    .findFirst().get();

            if (ctaBlock.show) {
                callToActionView.initView(linearLayout);
            }
        }

        topButtonsView.initView(linearLayout);

        return linearLayout;
    }

    /**
     * Builds a full-width dark blue line about 1dp thick.
     */
    private View divider(){
        View divider = new View(getContext());

        float scale = getResources().getDisplayMetrics().density;
        // The cast truncates: density 2.625 gives a 2px line, and density 0.75 would give 0px.
        int heightInPx = (int)(scale);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightInPx); // 1dp height

        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.indaDarkBlue));

        return divider;
    }

    /**
     * Returns a new list on each call, keeping only blocks whose show flag is set, sorted
     * ascending by order. With orders 3, 1 and 2 it returns the blocks ordered 1, 2, 3.
     */
    private ArrayList<EventBlock> getBlocks(){

        ArrayList<EventBlock> blocks = new ArrayList<>();

        for (EventBlock block: event.blocks){
            if (block.show){
                blocks.add(block);
            }
        }

        Collections.sort(blocks, new Comparator<EventBlock>() {
            public int compare(EventBlock t1, EventBlock t2) {
                return t1.order.compareTo(t2.order);
            }
        });

        return blocks;
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 200dp gives 525px and 16dp gives 42px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Fetches the event asynchronously. The result is applied only while the fragment still has a
     * context, and the page is drawn now only if the view exists.
     */
    private void getEventData(Integer id){
        NetworkManager.getEvent(id, new ResultHandler<EventModel>() {
            @Override
            public void onSuccess(EventModel result) {
                // A fragment that was already closed has no context left and shows nothing.
                if (getContext() == null) return;
                // Stored before any view is built, since every builder reads this field.
                event = result;

                FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT,
                        "open_event", event.about.title, event.id.toString(), null, null);

                // Replaces event.news with only the items for which showInFuture() is false, so
                // NewsView never sees the others.
                if (event.news != null){

                    ArrayList<NewsModel> publicNews = new ArrayList<>();
                    for (NewsModel newsModel: event.news){
                        if (!newsModel.showInFuture()){
                            publicNews.add(newsModel);
                        }
                    }
                    event.news = publicNews.toArray(new NewsModel[0]);
                }
                Log.i("INDAT GET EVENT", "Result: " + result.design.headerImage);
                // Without a view (the page is in the back stack) onViewCreated builds the blocks
                // when it comes back.
                if (getView() != null) {
                    // The navbar is configured together with the blocks, as in onViewCreated.
                    setupBlocks();
                    mainActivityInterface.setupNavbar(event);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged; the page keeps its empty inflated layout.
                Log.i("INDAT ERROR", String.valueOf(e));
            }
        });

    }

    final NetworkManager networkManager = new NetworkManager();

}
