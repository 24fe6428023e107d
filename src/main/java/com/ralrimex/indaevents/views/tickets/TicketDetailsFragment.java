/*
 * Shows one ticket passed in as a JSON string argument. onCreate parses it into a TicketModel, and
 * onViewCreated fills a front card with the event image, title, date line, ticket type and a QR
 * code, and a back card with the holder's details and any extra fields. Tapping either card
 * cross-fades to the other, with isFront tracking which one is showing. The delete button asks for
 * confirmation, then calls the network layer to unassign the ticket and pops the back stack on
 * success; the wallet button requests a pass id and opens a save link for it. The ticket field
 * must be set before the view is built, since the view-filling steps read it.
 */
package com.ralrimex.indaevents.views.tickets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.ticketmodel.TicketExtraField;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the ticket stays null; the "ticket" argument is expected to be a Gson
        // serialization of a TicketModel, parsed with the shared parser from Utils.
        if (getArguments() != null) {
            String ticketJson = getArguments().getString("ticket");
            ticket = Utils.getGsonParser().fromJson(ticketJson, TicketModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ticket_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before any card can be tapped, so crossFade uses the platform's short animation
        // time as the length of both fades.
        shortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // Stores both cards in front and back and wires their taps, so crossFade has views to
        // animate.
        setupCardViewAnimations();

        deleteButton = getView().findViewById(R.id.delete_ticket_button);

        // ------ Cards data ------

        addToWalletButton = getView().findViewById(R.id.add_to_wallet_button);

        ImageView eventImage = getView().findViewById(R.id.event_image);
        TextView eventTitle = getView().findViewById(R.id.ticket_detail_event);
        TextView eventDate = getView().findViewById(R.id.ticket_detail_dataline);
        TextView ticketDetailType = getView().findViewById(R.id.ticket_detail_type);

        // Glide loads the image asynchronously, and DiskCacheStrategy.ALL keeps both the source
        // and the resized result in its disk cache.
        Glide.with(getContext()).load(ticket.event.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(eventImage);

        eventTitle.setText(ticket.event.name);
        // With start date D, start time T and location L, the line reads "D T | L".
        eventDate.setText(ticket.event.startDate + " " + ticket.event.startTime + " | " + ticket.event.location);

        // Global tickets show the period title with the ticket title in parentheses, so period
        // "Day 1" and title "VIP" give "Day 1 (VIP)"; other tickets show only the title.
        ticketDetailType.setText(ticket.isGlobal ? ticket.periodTitle + " (" + ticket.title + ")" : ticket.title);

        fillQRCode();

        setupBackSide();

        // ------- Button actions -------

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteTicket();
            }
        });

        addToWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the event id and the ticket's QR code value; the handler receives a string
                // that is either a pass id to open or empty when creation failed.
                NetworkManager.createGoogleWallet(ticket.event.id.toString(), ticket.qrcode, new ResultHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The user already left this screen: nothing to open or show.
                        if (getContext() == null) return;

                        // Check if data is not empty
                        if (!data.isEmpty()) {
                            // If data is not empty, build the save link and open it
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            // The returned id is appended to the save-link path, and ACTION_VIEW
                            // lets the system choose an app to open it.
                            browserIntent.setData(Uri.parse("https://pay.google.com/gp/v/save/" + data));
                            startActivity(browserIntent);
                        } else {
                            // If data is empty, show error message
                             Toast.makeText(getContext(), "Hiba történt a pass létrehozása közben", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    // ------- Flip animation -------

    CardView front;
    /**
     * Set in setupCardViewAnimations, so both card fields stay null until onViewCreated runs it.
     */
    CardView back;
    private int shortAnimationDuration;
    /**
     * Toggled only in the fade-out end callbacks, so it changes when a flip finishes, not when the
     * tap happens.
     */
    private boolean isFront = true;

    private void setupCardViewAnimations() {
        front = getView().findViewById(R.id.card_front);
        back = getView().findViewById(R.id.card_back);

        // Both cards call the same crossFade, which picks the direction from isFront, so tapping
        // whichever card is showing flips it.
        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossFade();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossFade();
            }
        });
    }

    // ------- Card data and buttons ------

    TicketModel ticket;

    TextView deleteButton;
    ImageButton addToWalletButton;
    /**
     * Columns on the back card, filled by setupBackSide: baseData for the fixed holder fields,
     * extraData for the ticket's extra fields.
     */
    LinearLayout baseData;
    LinearLayout extraData;

    // ------- QR code -------

    private void fillQRCode() {
        // Shows the raw QR value as text and renders it as a QR bitmap with ZXing's
        // MultiFormatWriter and BarcodeEncoder; if encoding throws WriterException, the stack
        // trace is printed and the image keeps what the layout gave it.
        ImageView qrCodeImage = getView().findViewById(R.id.ticket_detail_qrcode_image);
        TextView qrCodeValue = getView().findViewById(R.id.ticket_detail_qrcode_value);

        String qrCode = ticket.qrcode;
        qrCodeValue.setText(qrCode);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try{
            // Requests a 400 by 400 matrix, and createBitmap draws one pixel per cell, so the
            // bitmap is 400 by 400 pixels.
            BitMatrix bitMatrix = multiFormatWriter.encode(qrCode, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrCodeImage.setImageBitmap(bitmap);
        }catch(WriterException e){
            e.printStackTrace();}
    }

    // ------- Delete ------

    private void deleteTicket() {
        // Builds a yes/no confirmation dialog; only the positive button sends the request, and the
        // negative button has no listener, so it just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(getContext().getString(R.string.confirm));
        alert.setMessage(getContext().getString(R.string.tickets_confirm_delete));

        alert.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                JSONObject params = new JSONObject();
                try {
                    // The id is sent under the key "ticket_id"; if put throws, the click returns
                    // without sending any request.
                    params.put("ticket_id", ticket.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                NetworkManager.unAssignTicket(params, new ResultHandler<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("INDAT", "Result: " + result);
                        // The user already left this screen: no toast, and nothing to pop.
                        if (getContext() == null) return;
                        // The result string from the server is shown unchanged as the toast text.
                        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

                        // After a successful unassign, leaves the details screen through the
                        // shared navigation manager's back stack.
                        NavigationManager.getShared().popBackStack();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.i("INDAT", String.valueOf(e));
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        alert.setNegativeButton(getContext().getString(R.string.no), null);
        alert.create().show();
    }

    private void setupBackSide() {
        // Adds label and value rows for the holder's name, email, phone, company and position to
        // baseData, then one row per extra field to extraData; addRow drops any row whose value is
        // null or empty.
        baseData = getView().findViewById(R.id.ticket_details_baseData_column);
        extraData = getView().findViewById(R.id.ticket_details_extraData_column);


        // The name is shown as last name, a space, then first name.
        addRow("Név", ticket.ticketData.lastName + " " + ticket.ticketData.firstName, baseData);
        addRow("Email", ticket.ticketData.email, baseData);
        addRow("Telefonszám", ticket.ticketData.phone, baseData);
        addRow("Cégnév", ticket.ticketData.company, baseData);
        addRow("Beosztás", ticket.ticketData.position, baseData);

        // Extra fields keep their list order; an empty list leaves extraData with no rows.
        for(TicketExtraField field: ticket.ticketData.extraFields) {
            addRow(field.label, field.value, extraData);
        }

    }

    private void addRow(String titleText, String valueText, LinearLayout baseView) {
        // Appends two stacked TextViews to baseView, a semibold title above a regular value, both
        // dark blue at footnote size; nothing is added when valueText is null or empty, so a title
        // never appears alone.
        if(valueText != null && !valueText.isEmpty()) {
            Typeface boldTypeface = ResourcesCompat.getFont(getContext(), R.font.poppins_semibold);
            Typeface normalTypeface = ResourcesCompat.getFont(getContext(), R.font.poppins_regular);

            TextView titleTextView = new TextView(getContext());
            titleTextView.setText(titleText);
            titleTextView.setTypeface(boldTypeface);
            titleTextView.setTextColor(getResources().getColor(R.color.indaDarkBlue));
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX sets the size
            // without scaling it a second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.footnote));

            TextView valueTextView = new TextView(getContext());
            valueTextView.setText(valueText);
            valueTextView.setTypeface(normalTypeface);
            valueTextView.setTextColor(getResources().getColor(R.color.indaDarkBlue));
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.footnote));

            baseView.addView(titleTextView);
            baseView.addView(valueTextView);
        }
    }

    private void crossFade() {
        // Fades the hidden card in from alpha 0 while the visible one fades out, both over
        // shortAnimationDuration; the outgoing card becomes GONE and isFront changes only when its
        // fade ends.
        if (isFront) {
            // Alpha is set to 0 before the card becomes visible, so it starts transparent instead
            // of flashing before the fade-in.
            back.setAlpha(0f);
            back.setVisibility(View.VISIBLE);

            // setListener(null) clears the end listener this view's animator kept from the
            // previous flip, when it was the card fading out; without it, that listener would hide
            // this card again and reset isFront.
            back.animate()
                    .alpha(1f)
                    .setDuration(shortAnimationDuration)
                    .setListener(null);

            front.animate()
                    .alpha(0f)
                    .setDuration(shortAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE takes the faded card out of the layout, so only the incoming
                            // card takes space and receives taps.
                            front.setVisibility(View.GONE);
                            isFront = false;
                        }
                    });
        } else {
            // Same steps as the branch above with the cards' roles swapped, returning to the front
            // card.
            front.setAlpha(0f);
            front.setVisibility(View.VISIBLE);

            front.animate()
                    .alpha(1f)
                    .setDuration(shortAnimationDuration)
                    .setListener(null);

            back.animate()
                    .alpha(0f)
                    .setDuration(shortAnimationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            back.setVisibility(View.GONE);
                            isFront = true;
                        }
                    });
        }
    }
}
