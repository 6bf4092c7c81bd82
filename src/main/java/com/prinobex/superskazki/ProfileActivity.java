/*
 * Edits the signed-in user's name, birthday and profile photo. Tapping the photo checks storage
 * permission and then opens an image chooser; onActivityResult keeps the picked file's path in
 * photoPath and shows a preview. Saving validates the fields, then updateProfile sends them to the
 * server through UserPhotoTask, attaching the file only if photoPath is set. A successful reply
 * writes the new values into AppState.user and sets AppState.profileUpdated. onResume then clears
 * that flag and refills the form from AppState.user.
 */
package com.prinobex.superskazki;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.prinobex.utils.AppState;
import com.prinobex.utils.DateMaskWatcher;
import com.prinobex.utils.SongActions;

import de.hdodenhof.circleimageview.CircleImageView;

import api.UserPhotoTask;

import java.io.File;
import java.io.IOException;

import listeners.UserPhotoListener;

import okhttp3.RequestBody;

import toast.ToastFactory;

public class ProfileActivity extends AppCompatActivity  {

    EditText nameInput, birthdayInput;
    TextView displayName, changePasswordText, saveButtonText;
    Bitmap selectedBitmap;
    ProgressBar progressBar;
    CircleImageView profileImage;
    ImageView editPhotoButton,profileIcon;
    RelativeLayout saveLayout, changePasswordLayout;
    LinearLayout adLayout;
    /**
     * Empty until an image is picked; updateProfile and its result handler both branch on it to
     * decide whether a photo was sent.
     */
    String photoPath = "";

    /**
     * Passed to the chooser and checked in onActivityResult, so only this screen's image pick is
     * handled there.
     */
    private int imageRequestCode = 1;
    SongActions songActions;

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.select_image)), imageRequestCode);
    }

    /**
     * Returns true only if the permission is already held. Otherwise it requests it with code 102
     * and returns false, so the picker opens only on a later tap once the user has granted it.
     * From Android Q the read permission is checked; below that, the write permission is checked.
     */
    private Boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        } else {
            // Below Android M, permissions are granted at install time, so this branch returns
            // true without checking the result.
            if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
        }
        return false;
    }

    private void onPhotoClicked(View view) {
        if (hasStoragePermission()) {
            pickImage();
        }
    }

    private void onChangePasswordClicked(View view) {
        startActivity(new Intent(ProfileActivity.this, PasswordActivity.class));
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Checks run in order and stop at the first problem: the name must not be exactly empty (a
     * name of spaces passes), the birthday must not be blank, then the birthday must match the
     * pattern. Only after that is login checked. Without a login, checkLogin runs instead of the
     * update.
     */
    private void onSaveClicked(View view) {
        if (nameInput.getText().toString().equals("")) {
            songActions.showStatusToast(getString(R.string.enter_name), "warning");
        } else {
            if (birthdayInput.getText().toString().trim().isEmpty()) {
                songActions.showStatusToast(getString(R.string.enter_birthday), "warning");
            } else {
                if (isValidBirthday(birthdayInput.getText().toString())) {
                    if (AppState.loggedIn) {
                        updateProfile();
                    } else {
                        songActions.checkLogin();
                    }
                } else {
                    songActions.showStatusToast(getString(R.string.enter_birthday_v), "warning");
                }
            }
        }

    }

    private void updateProfile() {

        if (songActions.isNetworkAvailable()) {
            RequestBody apiRequest;

            if (photoPath != "") {
                File file = new File(photoPath);

                // Calculate file size, if > 20MB show alert
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024 / 1024));
                // file.length() / 1024 / 1024 truncates to whole megabytes, so a 20.9 MB file
                // gives 20 and passes, and only 21 MB and above are refused before any request is
                // built.
                if (file_size > 20) {
                    ToastFactory.error(getApplicationContext(),
                            "Максимальный допустимый размер фото 20 МБ", Toast.LENGTH_LONG).show();
                    return;
                }

                // With a picked photo the action is "user_profile_update" and the File is the last
                // argument. Without one, the action is "profile_update" and null is passed
                // instead. Name, birthday and user id take the same slots in both calls.
                apiRequest = songActions.buildApiRequest(
                        "user_profile_update", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        nameInput.getText().toString(), birthdayInput.getText().toString(),
                        AppState.user.getId(), "", file);
            } else {
                apiRequest = songActions.buildApiRequest(
                        "profile_update", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        nameInput.getText().toString(), birthdayInput.getText().toString(),
                        AppState.user.getId(), "", null);
            }

            // onStart swaps the save icon for a spinner and changes the button label. onResult
            // restores both first, so every outcome leaves the button usable again.
            new UserPhotoTask(new UserPhotoListener() {
                @Override
                public void onStart() {
                    profileIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    saveButtonText.setText("Обновляем ...");
                }

                @Override
                public void onResult(String success, String status, String message, String photo) {
                    profileIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    saveButtonText.setText(getString(R.string.update_my_profile));

                    Toast toast;

                    // Status "1" updates AppState.user; the image is changed only when a photo was
                    // sent, using the photo value from the reply. Status "-1" shows an error
                    // dialog and returns before any toast. Any other status shows the message as a
                    // toast, unless it contains "Email address already used", in which case
                    // nothing is shown.
                    if (success.equals("1")) {
                        switch (status) {
                            case "1":
                                if (photoPath != "") {
                                    AppState.user.setName(nameInput.getText().toString());
                                    AppState.user.setBirthday(birthdayInput.getText().toString());
                                    AppState.user.setImage(photo);
                                } else {
                                    AppState.user.setName(nameInput.getText().toString());
                                    AppState.user.setBirthday(birthdayInput.getText().toString());
                                }

                                displayName.setText(nameInput.getText().toString());
                                // Makes the next onResume reload the form from AppState.user.
                                AppState.profileUpdated = true;

                                toast = ToastFactory.success(ProfileActivity.this,"Успешно обновили",Toast.LENGTH_LONG);

                                break;
                            case "-1":

                                songActions.showErrorDialog(getString(R.string.errorinfo), message);
                                return;
                            default:

                                if (message.contains("Email address already used"))
                                    return;

                                toast = Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_SHORT);
                                break;
                        }
                    } else {

                        toast = ToastFactory.error(ProfileActivity.this, getString(R.string.err_server),
                                Toast.LENGTH_SHORT);
                    }

                    toast.show();

                }
            },apiRequest
            ).execute();
        } else {
            ToastFactory.error(ProfileActivity.this,
                    getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * matches needs the whole string to fit two digits, slash, two digits, slash, four digits.
     * "05/13/2020" and even "99/99/0000" pass, but "5/13/2020" fails; value ranges are not
     * checked.
     */
    public boolean isValidBirthday(String birthday) {
        return birthday.matches("([0-9]{2})/([0-9]{2})/([0-9]{4})");
    }

    // Load user data to the form
    public void loadProfileData() {
        displayName.setText(AppState.user.getName());
        nameInput.setText(AppState.user.getName());

        // The birthday field is filled only when the stored value passes the != "" test; otherwise
        // the field keeps its current text.
        if (AppState.user.getBirthday() != "")
            birthdayInput.setText(AppState.user.getBirthday());

        // ic_user is shown while the image loads and if loading fails.
        Glide
                .with(this)
                .load(AppState.user.getImage())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(profileImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Requires this screen's request code, RESULT_OK and a data Uri, so a cancelled chooser
        // leaves photoPath and the preview unchanged.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK
                && intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            // photoPath is set before the bitmap is decoded, so if decoding throws IOException the
            // preview stays as it was, but a later save still sends that file.
            photoPath = songActions.getPathFromUri(uri);
            try {
                selectedBitmap = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), uri);
                profileImage.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        songActions = new SongActions(this);

        progressBar = findViewById(R.id.progress_bar_profile);
        profileIcon = findViewById(R.id.btn_profile_icon);
        saveButtonText = findViewById(R.id.btn_profile_text);
        editPhotoButton = findViewById(R.id.iv_edit_photo);
        profileImage = findViewById(R.id.iv_edit_user_profile);
        saveLayout = findViewById(R.id.edit_activity_save);
        displayName = findViewById(R.id.tv_prof_fname);
        nameInput = findViewById(R.id.et_prof_fname);
        birthdayInput = findViewById(R.id.et_prof_birthday);
        changePasswordLayout = findViewById(R.id.bt_change_password);
        changePasswordText = findViewById(R.id.btn_pw_text);
        adLayout = findViewById(R.id.ll_pe_adView);
        // Places a banner ad into the layout's ad container.
        songActions.loadBannerAd(adLayout, "");

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ttcommons_medium.ttf");
        nameInput.setTypeface(font);
        birthdayInput.setTypeface(font);
        changePasswordText.setTypeface(font);

        // Built only for its effect on birthdayInput; the instance is not kept.
        new DateMaskWatcher(birthdayInput);

        editPhotoButton.setOnClickListener(v -> onPhotoClicked(v));
        changePasswordLayout.setOnClickListener(v -> onChangePasswordClicked(v));
        saveLayout.setOnClickListener(v -> onSaveClicked(v));

        // The form is filled only when AppState.user exists and has a non-empty id; otherwise the
        // fields stay blank.
        if (AppState.user != null && !AppState.user.getId().equals(""))
            loadProfileData();
    }

    @Override
    public void onResume() {
        // Clears the flag before reloading, so one update causes exactly one refill.
        if (AppState.profileUpdated) {
            AppState.profileUpdated = false;
            loadProfileData();
        }
        super.onResume();
    }

}
