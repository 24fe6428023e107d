/*
 * Renders a Markdown string as styled text with tappable links using Markwon. Every constructor
 * calls setupMarkwon, which builds one themed Markwon instance with core, image and linkify
 * plugins. initView then parses text with it and adds the result to the container. Only the
 * three-argument constructor sets text, which initView needs.
 */
package com.ralrimex.indaevents.views.event.modules;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.models.eventModel.EventModel;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

public class MarkdownView extends LinearLayout {
    EventModel event;
    Context context;
    Markwon markwon;
    String text;
    View view;
    public MarkdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupMarkwon();
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupMarkwon();
    }

    public MarkdownView(Context context, EventModel event, String text) {
        super(context);
        this.event = event;
        this.context = context;
        this.text = text;
        setupMarkwon();
    }

    private void setupMarkwon() {
        // The bold heading font is loaded once and captured by the theme plugin below.
        final Typeface bold = ResourcesCompat.getFont(context, R.font.poppins_bold);
        markwon = Markwon.builder(context)
                .usePlugin(new AbstractMarkwonPlugin() {
                               @Override
                               public void configureTheme(MarkwonTheme.Builder builder) {
                                   // Sets code text to dark blue, headings to the bold font with a
                                   // break height of 0, and links to the link color without
                                   // underline.
                                   builder.codeTextColor(ContextCompat.getColor(context, R.color.indaDarkBlue))
                                            .headingTypeface(bold)
                                            .headingBreakHeight(0)
                                            .isLinkUnderlined(false)
                                            .linkColor(ContextCompat.getColor(context, R.color.indaLinkColor));
                               }
                           }
                )
                .usePlugin(CorePlugin.create())
                .usePlugin(ImagesPlugin.create())
                .usePlugin(LinkifyPlugin.create())
                .build();
    }

    public void initView(LinearLayout layout) {
        // Unlike the other modules, this inflates with attachToRoot false, so view is the inflated
        // layout itself and findViewById searches only it. It is attached by the addView at the
        // end of initView.
        view = LayoutInflater.from(context).inflate(R.layout.event_markdown_view, layout, false);
        TextView mdText = view.findViewById(R.id.markdown_textview);
        // LinkMovementMethod makes link spans respond to taps; without it, links show but do
        // nothing when tapped.
        mdText.setMovementMethod(LinkMovementMethod.getInstance());
        // toMarkdown parses and renders to a Spanned. setParsedMarkdown then applies it through
        // Markwon so that plugins, such as the images plugin, can hook into the TextView.
        Spanned containerText = markwon.toMarkdown(text);
        markwon.setParsedMarkdown(mdText, containerText);
        mdText.setText(containerText);
        layout.addView(view);
    }
}
