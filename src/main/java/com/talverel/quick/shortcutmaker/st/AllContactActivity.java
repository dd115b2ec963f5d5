/*
 * Lists the device's contacts in a searchable list and, when one is tapped, sends its photo as PNG
 * bytes plus its name and first phone number to CreateShortcutActivity as a "call" shortcut.
 * Typing in the search box filters the full contact list by name and passes the result to the
 * adapter. On each resume, a chain of stored flags decides whether to load an adaptive banner,
 * hide the ad area, or start the consent process.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talverel.quick.shortcutmaker.st.adapter.AllContactListAdapter;
import com.talverel.quick.shortcutmaker.st.model.Contact;
import com.talverel.quick.shortcutmaker.st.util.ContactFetcher;
import com.talverel.quick.shortcutmaker.st.util.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AllContactActivity extends AppCompatActivity {

    //AdMob Banner
    public static Activity activity = null;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    AllContactListAdapter allContactListAdapter;
    RecyclerView recycler_view_all_contact;
    /**
     * Full contact list that every search filters from; it is never narrowed itself.
     */
    ArrayList<Contact> listContacts;
    /**
     * Separate list from a second fetch, given to the adapter and read by the tap handler to find
     * the tapped contact.
     */
    ArrayList<Contact> filterListContacts;

    ImageView img_back;

    EditText edit_text;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // An exception anywhere in setup is printed and the remaining setup steps are skipped.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_all_contact);

            listContacts = new ContactFetcher(AllContactActivity.this).fetchAll();
            filterListContacts = new ContactFetcher(AllContactActivity.this).fetchAll();

            recycler_view_all_contact = findViewById(R.id.recycler_view_all_contact);
            // Lets RecyclerView skip a full relayout of itself when the adapter's items change.
            recycler_view_all_contact.setHasFixedSize(true);
            recycler_view_all_contact.setLayoutManager(new LinearLayoutManager(AllContactActivity.this));

            allContactListAdapter = new AllContactListAdapter(AllContactActivity.this,filterListContacts);
            recycler_view_all_contact.setAdapter(allContactListAdapter);
            recycler_view_all_contact.addOnItemTouchListener(new RecyclerItemClickListener(AllContactActivity.this, recycler_view_all_contact, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    try
                    {
                        Bitmap bitmap ;
                        // The contact's bitmap field holds a content URI string; an empty string
                        // means the contact has no photo, so the bundled ic_contact drawable is
                        // used instead.
                        String bitmapstring = filterListContacts.get(position).bitmap;
                        if(!bitmapstring.equals(""))
                        {
                            bitmap = MediaStore.Images.Media.getBitmap(AllContactActivity.this.getContentResolver(), Uri.parse(bitmapstring));
                        }
                        else
                        {
                            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_contact);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 has no effect; the bytes
                        // travel as an Intent extra because a Bitmap object is not passed
                        // directly.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bitmapdata = stream.toByteArray();

                        String name = filterListContacts.get(position).name;
                        // Only the first number is used; a contact with an empty numbers list
                        // throws here, the catch below drops the tap, and no screen opens.
                        String number = filterListContacts.get(position).numbers.get(0).number;

                        Intent i = new Intent(AllContactActivity.this, CreateShortcutActivity.class);
                        // The extras use the same four keys, TYPE, NAME, VALUE and BITMAP, that
                        // AppActivititesListActivity reads from its own Intent.
                        i.putExtra("TYPE","call");
                        i.putExtra("NAME",name);
                        i.putExtra("VALUE", number);
                        i.putExtra("BITMAP", bitmapdata);
                        startActivity(i);

                    }
                    catch (Exception e)
                    {
                        // The exception text is built and discarded, so a failed tap does nothing
                        // visible.
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position)
                {

                }
            }));



            img_back = findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });

            edit_text = findViewById(R.id.edit_text);
            edit_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {


                    // Runs on each keystroke against the full list, so deleting characters widens
                    // the results again. For example, "an" keeps "Anna" and "Dan".
                    List<Contact> filtered = filter(listContacts, charSequence.toString());
                    allContactListAdapter.edit(filtered);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Case-insensitive substring match in the default locale, returning a new list and leaving
     * models unchanged. An empty query matches every contact, because every string contains "".
     */
    private static List<Contact> filter(List<Contact> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<Contact> filteredModelList = new ArrayList<>();
        for (Contact model : models) {
            final String text = model.name.toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            activity = this;
            // onResume already runs on the UI thread, so runOnUiThread runs the consent check at
            // once instead of posting it.
            AllContactActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdMobConsent();
                }
            });
        }
        catch (Exception e)
        {
            e.toString();
        }
    }


    /**
     * Missing flags read as false. REMOVE_ADS or no connection hides the ads. An EEA user with no
     * stored consent goes to the consent process. Otherwise, a banner loads only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true; when it is false, the ad area is hidden.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if(eu_consent_Class.isOnline(this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER",false))
                {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false))
                    {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))
                        {
                            LoadAd();
                        }
                        else
                        {
                            Hide_Ad_Layout();
                        }
                    }
                    else
                    {
                        // This branch neither loads nor hides a banner; the ad area is left as the
                        // layout defines it.
                        eu_consent_Class.DoConsentProcess(AllContactActivity.this,activity);
                    }
                }
                else
                {
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))
                    {
                        LoadAd();
                    }
                    else
                    {
                        Hide_Ad_Layout();
                    }
                }
            }
            else
            {
                Hide_Ad_Layout();
            }
        }
        else
        {
            Hide_Ad_Layout();
        }
    }


    /**
     * GONE rather than INVISIBLE, so the ad container takes no space in the layout.
     */
    private void Hide_Ad_Layout()
    {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra is attached only when SHOW_NON_PERSONALIZE_ADS is set, which
            // asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false))
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            // A fresh AdView is built on each call, so each resume that reaches this point loads a
            // new banner.
            AdView adView = new AdView(AllContactActivity.this);

            adView.setAdSize(getAdSize());

            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView,params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize()
    {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
