/*
 * Screen for viewing and editing the current user held by DataManager. It fills four collapsible
 * cards (personal, security, billing, social) from that shared user. The save button gathers the
 * inputs into one JSON body for NetworkManager.saveUser and, once the server answers, replaces the
 * shared user with a copy built from the inputs. Password change, newsletter subscription, picture
 * upload and picture delete each send their own request from their own controls rather than
 * through save. onViewCreated runs the four setup methods that assign the input fields, and only
 * then can any listener that reads those fields be triggered.
 */
package com.ralrimex.indaevents.views.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivityInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Billing type chosen in the toggle group: true for company, false for private person. As a
     * Boolean it stays null until the group reports a checked button, either from the stored flag
     * in setupBillingData or from a tap. save() sends and stores whatever it holds.
     */
    Boolean isCompany;

    /**
     * Personal card inputs, bound and filled from the shared user in setupPersonalBlock. save()
     * reads them back both for the request body and for the rebuilt user.
     */
    EditText personalLastName;
    EditText personalFirstName;
    EditText personalEmail;
    EditText personalPhone;
    EditText personalCompany;
    EditText personalPosition;

    /**
     * Security card controls bound in setupSecurityBlock. The three password inputs are read only
     * by the change-password handler and never go into save().
     */
    TextView changePasswordButton;
    EditText securityOldPassword;
    EditText securityNewPassword;
    EditText securityRePassword;
    SwitchMaterial biometricToggle;

    /**
     * Billing inputs, bound in setupBillingData after the same-data button listener is attached.
     * That listener reads them only at click time, by which point they are assigned.
     */
    EditText billingLastName;
    EditText billingFirstName;
    EditText billingCompany;
    EditText billingTaxNumber;
    EditText billingEmail;
    EditText billingCountry;
    EditText billingZip;
    EditText billingCity;
    EditText billingAddress;

    /**
     * Social links and visibility checkboxes. The first three checkboxes travel with save(). The
     * newsletter box sends its own request on each change, and save() only copies its state into
     * the stored user.
     */
    EditText linkedIn;
    EditText twitter;
    EditText website;
    CheckBox checkboxProfile;
    CheckBox checkboxEmail;
    CheckBox checkboxPhone;
    CheckBox checkboxNewsletter;

    /**
     * Launcher for the gallery pick; its result callback hands the chosen URI to uploadImage.
     */
    ActivityResultLauncher<Intent> galleryLauncher;

    ImageView profileImage;
    ImageButton imageEditNewButton;
    ImageButton imageDeleteButton;

    /**
     * Host activity seen through its interface, captured in onAttach and used by logOut to refresh
     * the profile button.
     */
    MainActivityInterface mainActivityInterface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment reaches STARTED; the edit button can then launch it at any later time. A pick
        // that does not return RESULT_OK, or returns no Intent, is ignored silently. A result with
        // no URI shows a fixed error toast.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Uri selectedImageUri = result.getData().getData();
                        if (selectedImageUri != null) {
                            uploadImage(selectedImageUri);
                        } else {
                            Toast.makeText(getContext(), "Nem sikerült betölteni a képet",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context is expected to implement MainActivityInterface; logOut calls
            // through this reference.
            mainActivityInterface = (MainActivityInterface)context;
        }
        catch (ClassCastException e){
            e.getStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view passed in here, since onCreateView has already returned it.
        // The header shows the name as composed by UserModel.fullName().
        TextView userName = getView().findViewById(R.id.user_name);
        userName.setText(DataManager.getShared().getUser().fullName());

        TextView logout_button = getView().findViewById(R.id.logout_button);
        TextView save_button = getView().findViewById(R.id.save_button);

        profileImage = getView().findViewById(R.id.profile_image);
        imageEditNewButton = getView().findViewById(R.id.button_add_edit);
        imageDeleteButton = getView().findViewById(R.id.button_delete);

        String profileImageUrl = DataManager.getShared().getUser().profileImage;
        Log.i("INDAT","PROFILE IMAGE URL: " + profileImageUrl);
        // A null or empty URL means no picture: Glide is skipped and the delete button is not made
        // visible. deleteProfileImage stores an empty string, so after a delete the screen takes
        // this skip path the next time it is created.
        if (profileImageUrl != null && !profileImageUrl.isEmpty()) {
            // Both the source and the transformed result are cached on disk. The image is
            // center-cropped, then rounded with a 25 pixel radius, and the same placeholder
            // drawable covers both loading and failure.
            Glide.with(this)
                    .load(profileImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().placeholder(R.drawable.speaker_placeholder).error(R.drawable.speaker_placeholder))
                    .transform(new CenterCrop(), new RoundedCorners(25))
                    .into(profileImage);

            imageDeleteButton.setVisibility(View.VISIBLE);
        }

        // Rounding is done by the Glide transform on the bitmap itself, so clipping to the view
        // outline is left off.
        profileImage.setClipToOutline(false);
        profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        profileImage.setAdjustViewBounds(true);

        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout goes through a yes/no confirmation, and only the positive button reaches
                // logOut.
                showLogoutDialog(getView());
            }
        });

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        imageEditNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                galleryLauncher.launch(intent);
            }
        });

        imageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is confirmed first. The negative button has a null listener, so it only
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.confirm));
                builder.setMessage(getContext().getString(R.string.profile_confirm_delete));
                builder.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProfileImage();
                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.no), null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // These four calls bind the field members that save(), the password handler and the
        // same-data button read later, and fill them from the shared user.
        setupPersonalBlock();
        setupSecurityBlock();
        setupBillingData();
        setupSocialBlock();
    }

    /**
     * Builds one flat JSON body from the personal, billing and social inputs and sends it with
     * NetworkManager.saveUser. The newsletter state is not part of the body, because the checkbox
     * listener sends it on its own. A JSONException stops the method before any request is made.
     */
    private void save(){
        JSONObject data = new JSONObject();

        try {
            data.put("last_name", personalLastName.getText().toString());
            data.put("first_name", personalFirstName.getText().toString());
            data.put("email", personalEmail.getText().toString());
            data.put("phone", personalPhone.getText().toString());
            data.put("company", personalCompany.getText().toString());
            data.put("position", personalPosition.getText().toString());

            // isCompany is a Boolean, and JSONObject.put with a null value removes the key. While
            // it is still null, the body therefore has no is_company entry.
            data.put("is_company", isCompany);
            data.put("billing_last_name", billingLastName.getText().toString());
            data.put("billing_first_name", billingFirstName.getText().toString());
            data.put("billing_company", billingCompany.getText().toString());
            data.put("billing_tax_number", billingTaxNumber.getText().toString());
            data.put("billing_email", billingEmail.getText().toString());
            data.put("billing_country", billingCountry.getText().toString());
            data.put("billing_postcode", billingZip.getText().toString());
            data.put("billing_city", billingCity.getText().toString());
            data.put("billing_address", billingAddress.getText().toString());

            data.put("linkedin", linkedIn.getText().toString());
            data.put("twitter", twitter.getText().toString());
            data.put("website", website.getText().toString());
            data.put("public_profile", checkboxProfile.isChecked());
            data.put("public_email", checkboxEmail.isChecked());
            data.put("public_phone", checkboxPhone.isChecked());
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Example: typing a new phone number and pressing save sends phone with the typed text. On
        // success, the shared user carries that number and a toast shows the server's result
        // string.
        NetworkManager.saveUser(data, new ResultHandler<String>() {
            @Override
            public void onSuccess(String result) {
                // The stored user is rebuilt from the field contents at the time the response
                // arrives, not at the time of sending. Edits made while the request was in flight
                // end up in the local copy but were not sent.
                // Id, token, language and picture have no field, so they come from the current user.
                UserModel oldUser = DataManager.getShared().getUser();
                // Every editable value is read again from the views. Newsletter is taken from its
                // checkbox even though it was not in the request body.
                UserModel newUser = new UserModel.Builder()
                        .setToken(oldUser.token)
                        .setId(oldUser.id)
                        .setLang(oldUser.lang)
                        .setProfileImage(oldUser.profileImage)
                        .setLastName(personalLastName.getText().toString())
                        .setFirstName(personalFirstName.getText().toString())
                        .setEmail(personalEmail.getText().toString())
                        .setPhone(personalPhone.getText().toString())
                        .setCompany(personalCompany.getText().toString())
                        .setPosition(personalPosition.getText().toString())
                        .setBillingIsCompany(isCompany)
                        .setBillingLastName(billingLastName.getText().toString())
                        .setBillingFirstName(billingFirstName.getText().toString())
                        .setBillingCompany(billingCompany.getText().toString())
                        .setBillingTaxNumber(billingTaxNumber.getText().toString())
                        .setBillingEmail(billingEmail.getText().toString())
                        .setBillingCountry(billingCountry.getText().toString())
                        .setBillingZip(billingZip.getText().toString())
                        .setBillingCity(billingCity.getText().toString())
                        .setBillingAddress(billingAddress.getText().toString())
                        .setLinkedInLink(linkedIn.getText().toString())
                        .setXLink(twitter.getText().toString())
                        .setWebsite(website.getText().toString())
                        .setPublicProfile(checkboxProfile.isChecked())
                        .setPublicEmail(checkboxEmail.isChecked())
                        .setPublicPhone(checkboxPhone.isChecked())
                        .setNewsletter(checkboxNewsletter.isChecked())
                        .build();

                // Replacing the shared user means a later onViewCreated fills the inputs with the
                // saved values.
                DataManager.getShared().setUser(newUser);

                // The user already left this screen: the user is kept, with no toast.
                if (getContext() == null) return;
                Toast.makeText(getContext(), result,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception error) {
                // The user already left this screen: no toast.
                if (getContext() == null) return;
                Toast.makeText(getContext(), error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the stored token, moves profile navigation to the login page, drops the shared user
     * and asks the host to refresh its profile button. setupProfileButton runs after the user is
     * set to null, so any read of the shared user it makes finds no user.
     */
    private void logOut() {
        SharedPref.remove("TOKEN");
        NavigationManager.Profile.navigate(ProfilePages.LOGIN);
        DataManager.getShared().setUser(null);
        mainActivityInterface.setupProfileButton();
    }

    /**
     * Shows a confirmation dialog whose title, message and button labels come from string
     * resources.
     */
    public void showLogoutDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.confirm));
        builder.setMessage(getContext().getString(R.string.profile_confirm_logout));
        builder.setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logOut();
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.no), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Binds the personal inputs, fills them from the shared user and makes the fixed header row
     * expand or collapse the hidden part of the card.
     */
    private void setupPersonalBlock() {
        CardView card = getView().findViewById(R.id.personal_card);
        LinearLayout fixedBlock = getView().findViewById(R.id.personal_block_fixed);
        ImageView chevron = getView().findViewById(R.id.personal_chevron);
        LinearLayout hiddenBlock = getView().findViewById(R.id.personal_block_hidden);

        personalLastName = getView().findViewById(R.id.personal_last_name);
        personalFirstName = getView().findViewById(R.id.personal_first_name);
        personalEmail = getView().findViewById(R.id.personal_email);
        personalPhone = getView().findViewById(R.id.personal_phone_number);
        personalCompany = getView().findViewById(R.id.personal_company);
        personalPosition = getView().findViewById(R.id.personal_position);


        personalLastName.setText(DataManager.getShared().getUser().lastName);
        personalFirstName.setText(DataManager.getShared().getUser().firstName);
        personalEmail.setText(DataManager.getShared().getUser().email);
        personalPhone.setText(DataManager.getShared().getUser().phone);
        personalCompany.setText(DataManager.getShared().getUser().company);
        personalPosition.setText(DataManager.getShared().getUser().position);

        fixedBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the delayed transition on the card before the visibility change lets
                // AutoTransition animate both the card's resize and the block appearing or
                // disappearing.
                TransitionManager.beginDelayedTransition(card, new AutoTransition());
                // The hidden block's current visibility decides the direction. The chevron points
                // down when the block is collapsed and up when it is expanded.
                if (hiddenBlock.getVisibility() == View.VISIBLE) {
                    hiddenBlock.setVisibility(View.GONE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_down_24));
                } else {
                    hiddenBlock.setVisibility(View.VISIBLE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_up_24));
                }
            }
        });
    }

    /**
     * Binds the password form and biometric switch and wires the header toggle in the same way as
     * the other cards.
     */
    private void setupSecurityBlock() {
        CardView card = getView().findViewById(R.id.security_card);
        LinearLayout fixedBlock = getView().findViewById(R.id.security_block_fixed);
        ImageView chevron = getView().findViewById(R.id.security_chevron);
        LinearLayout hiddenBlock = getView().findViewById(R.id.security_block_hidden);

        changePasswordButton = getView().findViewById(R.id.change_password_button);
        securityOldPassword = getView().findViewById(R.id.security_old_password);
        securityNewPassword = getView().findViewById(R.id.security_new_password);
        securityRePassword = getView().findViewById(R.id.security_re_password);
        biometricToggle = getView().findViewById(R.id.biometric_switch);

        biometricToggle.setChecked(true);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = securityOldPassword.getText().toString();
                String newPassword = securityNewPassword.getText().toString();
                String rePassword = securityRePassword.getText().toString();

                // Checks run in order. Any empty field stops with a fill-in toast; then a mismatch
                // between the new and repeated password stops with its own toast. A request is
                // made only when both checks pass. Example: old a, new b, repeat c passes the
                // first check and fails the second.
                if (oldPassword.isEmpty() || newPassword.isEmpty() || rePassword.isEmpty()) {
                    Toast.makeText(getContext(),getContext().getString(R.string.password_please_fill),Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!newPassword.equals(rePassword)) {
                    Toast.makeText(getContext(),getContext().getString(R.string.password_not_same_pass),Toast.LENGTH_SHORT).show();
                    return;
                }

                // The repeated password is sent as well as the new one, under its own key.
                JSONObject body = new JSONObject();
                try {
                    body.put("old_password", oldPassword);
                    body.put("password", newPassword);
                    body.put("repassword", rePassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                NetworkManager.changePassword(body, new ResultHandler<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("INDAT", "Result: " + result);
                        // The context check comes before any view work, so once the fragment is
                        // detached neither the toast nor the form reset runs.
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

                        // On success, the card collapses without the animated transition used by
                        // the header tap, and the three inputs are emptied.
                        hiddenBlock.setVisibility(View.GONE);
                        chevron.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.baseline_arrow_drop_down_24));

                        securityOldPassword.setText("");
                        securityNewPassword.setText("");
                        securityRePassword.setText("");
                    }

                    @Override
                    public void onFailure(Exception error) {
                        Log.i("INDAT", "" + error);
                        if (getContext() == null) return;
                        Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        biometricToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Header toggle for the security card, the same as the one on the personal card.
        fixedBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(card, new AutoTransition());
                if (hiddenBlock.getVisibility() == View.VISIBLE) {
                    hiddenBlock.setVisibility(View.GONE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_down_24));
                } else {
                    hiddenBlock.setVisibility(View.VISIBLE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_up_24));
                }
            }
        });
    }

    /**
     * Binds the billing form, the private/company chooser and the copy button, then fills the
     * inputs from the shared user.
     */
    private void setupBillingData() {
        CardView card = getView().findViewById(R.id.billing_card);
        LinearLayout fixedBlock = getView().findViewById(R.id.billing_block_fixed);
        ImageView chevron = getView().findViewById(R.id.billing_chevron);
        LinearLayout hiddenBlock = getView().findViewById(R.id.billing_block_hidden);

        TextView billingPersonalButton = getView().findViewById(R.id.billing_personal_button);
        TextView billingCompanyButton = getView().findViewById(R.id.billing_company_button);

        LinearLayout billingPersonalBlock = getView().findViewById(R.id.billing_personal_block);
        LinearLayout billingCompanyBlock = getView().findViewById(R.id.billing_company_block);

        MaterialButtonToggleGroup billingChooser = getView().findViewById(R.id.billing_is_company);
        // Single selection with selection required means that, once one button is checked, exactly
        // one stays checked; tapping the checked button cannot clear the group.
        billingChooser.setSingleSelection(true);
        billingChooser.setSelectionRequired(true);
        // The listener also fires for the button being unchecked, and the isChecked tests make
        // only the newly checked button act. Any id other than the private button counts as
        // company. Example: tapping company delivers (company id, true), which shows the company
        // block and sets isCompany to true, and (private id, false), which does nothing.
        billingChooser.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                if (checkedId == billingPersonalButton.getId()) {
                    if (isChecked) {
                        billingPersonalBlock.setVisibility(View.VISIBLE);
                        billingCompanyBlock.setVisibility(View.GONE);
                        isCompany = false;
                    }
                } else {
                    if (isChecked) {
                        billingPersonalBlock.setVisibility(View.GONE);
                        billingCompanyBlock.setVisibility(View.VISIBLE);
                        isCompany = true;
                    }
                }
            }
        });


        // The chooser starts from the stored flag, when there is one; the listener above then shows
        // its block and sets isCompany.
        Boolean storedIsCompany = DataManager.getShared().getUser().billingIsCompany;
        if (storedIsCompany != null) {
            // With a null stored flag nothing is checked: both blocks keep their layout visibility
            // and isCompany stays null.
            billingChooser.check(storedIsCompany ? billingCompanyButton.getId() : billingPersonalButton.getId());
        }

        TextView same_data_button = getView().findViewById(R.id.same_data_button);
        // Copies name and email from the personal inputs as they are now, including unsaved edits.
        // The company, tax and address fields are left alone.
        same_data_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingLastName.setText(personalLastName.getText().toString());
                billingFirstName.setText(personalFirstName.getText().toString());
                billingEmail.setText(personalEmail.getText().toString());
            }
        });


        billingLastName = getView().findViewById(R.id.billing_last_name);
        billingFirstName = getView().findViewById(R.id.billing_first_name);
        billingCompany = getView().findViewById(R.id.billing_company);
        billingTaxNumber = getView().findViewById(R.id.billing_tax_number);
        billingEmail = getView().findViewById(R.id.billing_email);
        billingCountry = getView().findViewById(R.id.billing_country);
        billingZip = getView().findViewById(R.id.billing_zipcode);
        billingCity = getView().findViewById(R.id.billing_city);
        billingAddress = getView().findViewById(R.id.billing_address);

        billingLastName.setText(DataManager.getShared().getUser().billingLastName);
        billingFirstName.setText(DataManager.getShared().getUser().billingFirstName);
        billingCompany.setText(DataManager.getShared().getUser().billingCompany);
        billingTaxNumber.setText(DataManager.getShared().getUser().billingTaxNumber);
        billingEmail.setText(DataManager.getShared().getUser().billingEmail);
        billingCountry.setText(DataManager.getShared().getUser().billingCountry);
        billingZip.setText(DataManager.getShared().getUser().billingZip);
        billingCity.setText(DataManager.getShared().getUser().billingCity);
        billingAddress.setText(DataManager.getShared().getUser().billingAddress);

        // Header toggle for the billing card, the same as the other cards.
        fixedBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(card, new AutoTransition());
                if (hiddenBlock.getVisibility() == View.VISIBLE) {
                    hiddenBlock.setVisibility(View.GONE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_down_24));
                } else {
                    hiddenBlock.setVisibility(View.VISIBLE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_up_24));
                }
            }
        });
    }

    /**
     * Binds the social links and checkboxes and fills them from the shared user. The three public
     * flags are sent only through save().
     */
    private void setupSocialBlock() {
        CardView card = getView().findViewById(R.id.social_card);
        LinearLayout fixedBlock = getView().findViewById(R.id.social_block_fixed);
        ImageView chevron = getView().findViewById(R.id.social_chevron);
        LinearLayout hiddenBlock = getView().findViewById(R.id.social_block_hidden);

        linkedIn = getView().findViewById(R.id.linkedIn);
        twitter = getView().findViewById(R.id.twitter);
        website = getView().findViewById(R.id.website);

        checkboxProfile = getView().findViewById(R.id.checkbox_profile);
        checkboxEmail = getView().findViewById(R.id.checkbox_email);
        checkboxPhone = getView().findViewById(R.id.checkbox_phone);
        checkboxNewsletter = getView().findViewById(R.id.checkbox_newsletter);

        linkedIn.setText(DataManager.getShared().getUser().linkedInLink);
        twitter.setText(DataManager.getShared().getUser().xLink);
        website.setText(DataManager.getShared().getUser().website);

        // These checkboxes are set before any change listener exists, so filling them from the
        // shared user sends no request.
        checkboxProfile.setChecked(DataManager.getShared().getUser().publicProfile);
        checkboxEmail.setChecked(DataManager.getShared().getUser().publicEmail);
        checkboxPhone.setChecked(DataManager.getShared().getUser().publicPhone);
        checkboxNewsletter.setChecked(DataManager.getShared().getUser().newsletter);

        fixedBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(card, new AutoTransition());
                if (hiddenBlock.getVisibility() == View.VISIBLE) {
                    hiddenBlock.setVisibility(View.GONE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_down_24));
                } else {
                    hiddenBlock.setVisibility(View.VISIBLE);
                    chevron.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.baseline_arrow_drop_up_24));
                }
            }
        });

        // Each toggle of the newsletter box by the user sends the new state at once, with no need
        // to press save.
        checkboxNewsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("INDAT PROFILE", "Newsletter checked: " + isChecked);
                updateNewsLetterStatus(isChecked);
            }
        });
    }

    /**
     * Sends the subscription change. The success toast is a localized subscribed or unsubscribed
     * message chosen from the status that was sent, not from the server's result string.
     */
    private void updateNewsLetterStatus(Boolean status) {
        NetworkManager.changeNewsLetterSubscriptionStatus(status, new ResultHandler<String>() {
            @Override
            public void onSuccess(String result) {
                if (getContext() == null) return;
                String message = getContext().getString(status ? R.string.profile_newsletter_subscribed : R.string.profile_newsletter_unsubscribed);
                Toast.makeText(getContext(), message,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Exception error) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the picked image at once from its local URI, then copies it to a cache file and
     * uploads that file.
     */
    private void uploadImage(Uri selectedImageUri) {
        Glide.with(this)
                .load(selectedImageUri)
                .transform(new CenterCrop(), new RoundedCorners(25))
                .into(profileImage);


        // uriToFile returns null when the copy fails. Nothing is then uploaded, and the preview
        // stays in the view.
        File file = uriToFile(selectedImageUri, getContext());
        if (file != null) {
            NetworkManager.uploadFile(file, new ResultHandler<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("INDAT", result);
                    // The server's result string becomes the stored picture URL. The shared user
                    // object is changed in place and then set again.
                    UserModel oldUser = DataManager.getShared().getUser();
                    oldUser.profileImage = result;
                    DataManager.getShared().setUser(oldUser);

                    // Posting through runOnUiThread makes the visibility change happen on the main
                    // thread, whichever thread delivers the callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageDeleteButton.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onFailure(Exception error) {
                    // A failed upload is only logged: no toast is shown, and the locally loaded
                    // preview stays in the view.
                    Log.i("INDAT", "error: " + error.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Asks the server to delete the picture. On success it shows a fixed toast, clears the image
     * view, stores an empty URL and hides the delete button.
     */
    private void deleteProfileImage() {
        NetworkManager.deleteProfileImage(new ResultHandler<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(getContext(), "Profilkép törölve",Toast.LENGTH_LONG).show();

                // Loading an empty string in place of a URL makes the request fail, so the view
                // ends up with the error drawable set in the options.
                Glide.with(getContext())
                        .load("")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(new RequestOptions().placeholder(R.drawable.speaker_placeholder).error(R.drawable.speaker_placeholder))
                        .transform(new CenterCrop(), new RoundedCorners(25))
                        .into(profileImage);


                UserModel oldUser = DataManager.getShared().getUser();
                // An empty string, not null, marks the removed picture; onViewCreated treats the
                // two the same way.
                oldUser.profileImage = "";
                DataManager.getShared().setUser(oldUser);


                imageDeleteButton.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception error) {
                if (getContext() == null) return;
                Toast.makeText(getContext(), error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the content behind a URI into the app cache directory under the provider's display
     * name and returns that file, or null on any exception. A file of the same name already in the
     * cache is overwritten, because FileOutputStream truncates an existing file.
     */
    public static File uriToFile(Uri uri, Context context) {
        File file = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String fileName = getFileName(uri, contentResolver);
            InputStream inputStream = contentResolver.openInputStream(uri);
            // keep only the last path segment so the copy stays inside the cache directory
            file = new File(context.getCacheDir(), new File(fileName).getName());
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at the end of the stream. Only bytesRead bytes of each chunk are
            // written, so a short last read of 300 bytes writes 300 bytes, not 1024.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that failed part way is not uploaded.
            file = null;
        }
        return file;
    }

    /**
     * Asks the provider for the DISPLAY_NAME of the first row. It falls back to temp_file when the
     * query returns no cursor or the cursor has no row.
     */
    private static String getFileName(Uri uri, ContentResolver contentResolver) {
        String fileName = "temp_file";
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst()) {
                fileName = cursor.getString(nameIndex);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return fileName;
    }
}
