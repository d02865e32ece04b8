/*
 * Detail screen for one title, driven by the "data" bundle extra. It records the title at the end
 * of a recent-items JSON list in SharedPreferences and loads the cover unless the stored config
 * value is 3. It fills the summary from a bundled asset for a few known names, or from the page at
 * href otherwise. Episodes and summary sit in a two-page pager that swipes cannot move, so only
 * the radio group switches pages. A favourite toggle keeps a JSON array in data.txt under the
 * external storage directory, and its listeners are wired only once storage permission is
 * confirmed, either immediately or from the permission result callback.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import comm.xuanthuan.animetv.Adapter1911.Adapter_ViewPager_Tab1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Chapter1911;
import comm.xuanthuan.animetv.Fragment1911.Fragment_Summary1911;
import comm.xuanthuan.animetv.Object1911.CustomViewPager2311;
import comm.xuanthuan.animetv.Object1911.GetFromAsset0712;
import comm.xuanthuan.animetv.R;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ActivityDetail1911 extends AppCompatActivity {
    RadioButton btn_Episodes,btn_Summary;
    RadioGroup radioGroup;
    ImageView img_detail,img_Favourite,img_Notfavourite;
    public TextView txtDetail;

    Adapter_ViewPager_Tab1911 adapter;
    public Fragment_Summary1911 fragment_summary1911;
    public Fragment_Chapter1911 fragment_chapter1911;
    CustomViewPager2311 viewPager_detail;
    public String href,img,nameComic,timeAgo,detail;
    JSONObject objectWrite;
    JSONArray arrayWrite,arrayRecent;
    /**
     * Raw "check" value from the "Confix" preferences; intcheck holds its parsed form and stays 0
     * when no "domain" key exists, which lets the cover image load.
     */
    String check;
    int intcheck;
    int PERMISSIONS_CODE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail1911);
        SharedPreferences sharedPreferences = getSharedPreferences("Confix", MODE_PRIVATE);
        if (sharedPreferences.contains("domain")) {
            // Only read when a "domain" key is present; the "" default would not parse as an
            // integer.
            check = sharedPreferences.getString("check", "");
            intcheck=Integer.parseInt(check);

        }
        init();
        // Both fragments must exist before setRadioGroup registers them with the pager adapter and
        // before getData writes into the summary fragment.
        fragment_summary1911 =new Fragment_Summary1911();
        fragment_chapter1911=new Fragment_Chapter1911();
        objectWrite=new JSONObject();
        arrayWrite=new JSONArray() ;
        setRadioGroup();
        getData();
        // Runs last, so nameComic is already known when setFavourite compares it against the saved
        // favourites.
        isStoragePermissionGranted();
    }
    /**
     * Reads img, href, name and time from the "data" extra, then fills the summary text. Every
     * failure inside the outer try is swallowed, so an exception ends the method quietly, and
     * later steps such as the summary lookup are skipped.
     */
    private void getData() {
        Bundle bundle =getIntent().getBundleExtra("data");
        if(bundle!=null){

            try {
                img=bundle.getString("img");
                href = bundle.getString("href");
                nameComic=bundle.getString("name");
                timeAgo=bundle.getString("time");
                Log.d("dev1", "getData: "+nameComic);
                Log.d("zzz", "getDataSub: "+href);
                // Called before any view work, so the title is recorded as recent even if the
                // image or summary steps fail.
                saveRecent(nameComic,img,timeAgo,href);

                 // A stored check value of 3 skips the cover load entirely; any other value,
                 // including the default 0, loads img with a placeholder and an error fallback.
                 if(intcheck!=3){
                     Glide.with(getApplicationContext()).load(img).
                             placeholder(R.drawable.ic_baseline_ondemand_video_24).error(R.mipmap.icon_app).into(img_detail);
                 }

                // The branches are tried top to bottom and the first match wins. Most use
                // case-sensitive contains, so ".hack//Quantum 2" picks hackQuantum.txt, while
                // ".Hack//Sign" with a capital H matches only names written that way. Each branch
                // parses the asset as HTML and keeps the text of the elements with class
                // "content-more-js".
                if (nameComic.contains(".Hack//Sign")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("HackSign.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);

                }
                else if(nameComic.equals(".hack//Roots Episode 26")) {
                    detail = Jsoup.parse(GetFromAsset0712.getFromAssets("hackRoots.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if(nameComic.contains(".hack//Quantum")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("hackQuantum.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if(nameComic.contains(".hack//Liminality")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("hackLiminality.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if(nameComic.contains(".hack//Legend of the Twilight")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("hackLegendoftheTwilight.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if(nameComic.contains(".hack//G.U. Trilogy")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("hackG.U.Trilogy.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if (nameComic.contains(".Hack//G.U. Returner")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("HackG.U.Returner.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }
                else if (nameComic.contains("Hacka Doll The Animation")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("HackaDollTheAnimation.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);
                    fragment_summary1911.txt_Detail_Comic.setText(detail);
                }

                else if (nameComic.contains(".hack//The Movie: Sekai no Mukou ni")){
                    detail= Jsoup.parse(GetFromAsset0712.getFromAssets("hackTheMovieSekainoMukouni.txt",ActivityDetail1911.this))
                            .getElementsByClass("content-more-js").text();
                    txtDetail.setText(detail);

                }
                else {
                    // Any name not listed above fetches href asynchronously. loopj delivers the
                    // callbacks through the looper of the calling thread, here the UI thread, so
                    // the setText calls in onSuccess run there. A failed request changes nothing,
                    // and the views keep their previous text.
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(href, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                Document document = Jsoup.parse(responseString);
                                // Jsoup's Elements.text() joins the text of every matching element
                                // with spaces, so several "content-more-js" blocks become one
                                // string.
                                detail=document.getElementsByClass("content-more-js").text();

                                txtDetail.setText(detail);
                                fragment_summary1911.txt_Detail_Comic.setText(detail);



                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }
                    });
                }

            }catch (Exception e){
            }   }

    }
    private void setRadioGroup() {

        // Page 0 is the chapter fragment and page 1 is the summary fragment. The radio handlers
        // below map to these indexes.
        adapter = new Adapter_ViewPager_Tab1911(getSupportFragmentManager(), Adapter_ViewPager_Tab1911.BEHAVIOR_SET_USER_VISIBLE_HINT);
        adapter.addFragment(fragment_chapter1911, "chapter");
        adapter.addFragment(fragment_summary1911, "summary");
        viewPager_detail.setAdapter(adapter);
        viewPager_detail.setCurrentItem(0);
        // Swiping is turned off, so the radio handlers below are the only way to change pages.
        viewPager_detail.setPagingEnabled(false);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.btn_Episodes:
                        viewPager_detail.setCurrentItem(0);
                        break;
                    case R.id.btn_Summary:
                        viewPager_detail.setCurrentItem(1);
                        break;
                }
            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive, so the summary fragment
        // stays in place while the episodes page is showing.
        viewPager_detail.setOffscreenPageLimit(2);

    }



    private void init() {
        btn_Episodes = findViewById(R.id.btn_Episodes);
        btn_Summary = findViewById(R.id.btn_Summary);
        radioGroup = findViewById(R.id.radioGroup_detail);
        img_detail=findViewById(R.id.img_detail);
        txtDetail=findViewById(R.id.txtDetail);
        img_Favourite=findViewById(R.id.img_Favourite);
        img_Notfavourite=findViewById(R.id.img_Notfavourite);
        viewPager_detail=findViewById(R.id.viewPager_detail);
    }


    /**
     * First marks the title as a favourite if data.txt already lists an entry with the same name;
     * otherwise the icons keep their layout visibility. It then wires the two icons as a toggle
     * that adds or removes this title's record. Read and parse errors are only printed.
     */
    private void setFavourite() {


        // The file path is built from the same directory and file name in every read and write, so
        // all favourites share one file.
        File myExternalFile = new File(Environment.getExternalStorageDirectory()+"/datanimre", "data.txt");
        if(myExternalFile.exists()) {
            try {
                FileInputStream EXTfileIn =new FileInputStream(myExternalFile);
                InputStreamReader EXTInputRead = new InputStreamReader(EXTfileIn);
                BufferedReader EXTBuffreader = new BufferedReader(EXTInputRead);
                String EXTReadString = "";
                StringBuilder rString = new StringBuilder();
                // Lines are concatenated without separators, so the JSON must not rely on a
                // newline sitting between tokens.
                while ( (EXTReadString = EXTBuffreader.readLine())!= null ) {
                    rString.append(EXTReadString);
                }
                EXTBuffreader.close();

                JSONArray jsonArray = new JSONArray(rString.toString());
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    String namelib = object.getString("name");

                    // The comparison is exact and case-sensitive, and it stops at the first
                    // matching entry.
                    if(namelib.equals(nameComic)){
                        img_Favourite.setVisibility(View.VISIBLE);
                        img_Notfavourite.setVisibility(View.INVISIBLE);
                        break;
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        img_Notfavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons are flipped before the file write, so the UI shows the new state even
                // if writing fails.
                img_Favourite.setVisibility(View.VISIBLE);
                img_Notfavourite.setVisibility(View.INVISIBLE);

                writeFileOnExternalStorage(nameComic,href,img,timeAgo);

            }
        });
        // Removes this title from data.txt. The file is read again on each click, so edits made
        // since setFavourite ran are taken into account.
        img_Favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_Favourite.setVisibility(View.INVISIBLE);
                img_Notfavourite.setVisibility(View.VISIBLE);
                File myExternalFile = new File(Environment.getExternalStorageDirectory()+"/datanimre", "data.txt");
                if(myExternalFile.exists()) {
                    Log.d("zzz", "onClick: delete");
                    try {
                        FileInputStream EXTfileIn =new FileInputStream(myExternalFile);
                        InputStreamReader EXTInputRead = new InputStreamReader(EXTfileIn);
                        BufferedReader EXTBuffreader = new BufferedReader(EXTInputRead);
                        String EXTReadString = "";
                        StringBuilder rString = new StringBuilder();
                        Log.d("zzz", "onClick: mkkkkkkkkkk");
                        while ( (EXTReadString = EXTBuffreader.readLine())!= null ) {
                            rString.append(EXTReadString);

                        }
                        EXTBuffreader.close();
                        try {
                            JSONArray jsonArray = new JSONArray(rString.toString());
                            Log.d("zzz", "onClick:  okkkk");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                String namelib= object.getString("name");
                                // entries missing any of these keys abort the scan
                                object.getString("img");
                                object.getString("href");
                                object.getString("timeago");
                                // The file is rewritten right after each removal, with the array
                                // as it stands at that moment, rather than once after the loop.
                                if(namelib.equals(nameComic)){
                                    jsonArray.remove(i);
                                    writeData(""+jsonArray);
                                }
                                Log.d("zzz", "onClick: name: "+namelib);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            Log.d("zzz", "onClick: "+ e.getMessage());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("zzz", "onClick:  FileNotFoundException"+ e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("zzz", "onClick:  IOException"+ e.getMessage());
                    }
                }

            }
        });



    }

    /**
     * Replaces the whole content of data.txt with the given string. It creates the datanimre
     * directory first if it is missing; mkdir makes only that one level.
     */
    public void writeData(String string){
        try{
            File myExternalFile = new File(Environment.getExternalStorageDirectory()+"/datanimre");
            if(!myExternalFile.exists()) {
                myExternalFile.mkdir();
            }
            myExternalFile = new File(myExternalFile, "data.txt");
            // FileOutputStream opened this way truncates the existing file, so callers must pass
            // the full array and not just new entries.
            FileOutputStream outputStream = new FileOutputStream(myExternalFile);

            // getBytes uses the platform default charset, the same charset the InputStreamReader
            // reads back with elsewhere in this class.
            outputStream.write(string.getBytes());
            outputStream.close();
            Log.d("zzz", "writeData: ,mmmmmmmmmmmmm");
        }catch (IOException e) {
            e.printStackTrace();
            Log.d("zzz", "writeData: ,mmmmmmmmmmmmm"+e.getMessage());

        }

    }
    /**
     * Appends one favourite record to the array in data.txt and writes the array back. The record
     * uses the keys name, href, img and timeago, which the removal scan reads back. No duplicate
     * check is made here.
     */
    public void writeFileOnExternalStorage(String nameLibrary,String hrefLibrary,String imgLibrary,String timeagoLibrary) {
        try {
            // objectWrite is a single field reused across calls, so each call overwrites the same
            // object's four keys.
            objectWrite.put("name", nameLibrary);
            objectWrite.put("href",hrefLibrary);
            objectWrite.put("img",imgLibrary);
            objectWrite.put("timeago",timeagoLibrary);
        }catch (JSONException e){
            e.printStackTrace();
        }

        try {
            File myExternalFile = new File(Environment.getExternalStorageDirectory()+"/datanimre", "data.txt");
            // When the file exists, its parsed array replaces arrayWrite. When the file is missing
            // or fails to parse, arrayWrite keeps whatever it held before: empty from onCreate, or
            // the array from an earlier call.
            if(myExternalFile.exists()) {
                try {
                    FileInputStream EXTfileIn =new FileInputStream(myExternalFile);
                    InputStreamReader EXTInputRead = new InputStreamReader(EXTfileIn);
                    BufferedReader EXTBuffreader = new BufferedReader(EXTInputRead);
                    String EXTReadString = "";
                    StringBuilder rString = new StringBuilder();
                    while ( (EXTReadString = EXTBuffreader.readLine())!= null ) {
                        rString.append(EXTReadString);
                    }
                    EXTBuffreader.close();
                    arrayWrite = new JSONArray(rString.toString());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){

        }

        // Appends to the end and rewrites the whole file, e.g. a saved [A] becomes [A, this
        // title].
        arrayWrite.put(objectWrite);
        writeData(""+arrayWrite);
    }

    /**
     * Returns whether both storage permissions are already held, and calls setFavourite only in
     * that case. Below API 23 these permissions are granted at install time, so the method goes
     * straight to setFavourite.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both READ and WRITE must be granted; holding only one of them still triggers the
            // request.
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("zzz", "Permission is granted");
                setFavourite();
                return true;
            } else {
                Log.v("zzz", "Permission is revoked");
                // The result handler does not check the request code.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
                return false;
            }
        } else {
            Log.v("zzz", "Permission is granted");
            setFavourite();
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order of the
        // request. An empty array, as happens when the permission dialog is interrupted, leaves
        // the favourite icons unwired.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("zzz","Permission: "+permissions[0]+ "was "+grantResults[0]);
            setFavourite();
        }
    }
    /**
     * Moves the title to the end of the "dataRecent" JSON array in the "RECENT" preferences:
     * entries with the same name are dropped first, then the new record is appended. For example,
     * stored [A, B] and opening A gives [B, A].
     */
    private void saveRecent(String nameRecent,String imgRecent,String timeRecent,String hrefRecent){
        SharedPreferences sharedPreferences = getSharedPreferences("RECENT", MODE_PRIVATE);
        JSONObject object=new JSONObject();
        try {
            object.put("name",nameRecent);
            object.put("img",imgRecent);
            object.put("time",timeRecent);
            object.put("href",hrefRecent);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Pre-set to an empty array because on first use the stored value is "", which JSONArray
        // rejects. The catch below then leaves this empty array in place and the record is still
        // saved.
        arrayRecent=new JSONArray();
        try {
            String getData=sharedPreferences.getString("dataRecent","");
            Log.d("zzz", "saveRecent: oooo"+getData);
            arrayRecent=new JSONArray(getData);
            for (int i=0;i<arrayRecent.length();i++){
                JSONObject jsonObject=arrayRecent.getJSONObject(i);
                String name=jsonObject.getString("name");


                // The check compares names only, so a title with a changed img or href still
                // replaces its older record.
                if(nameRecent.equals(name)){
                    arrayRecent.remove(i);
                }
            }
            Log.d("zzz", "saveRecent: ok");
        }catch (Exception e){

        }

        arrayRecent.put(object);
        // apply() commits to memory at once and writes to disk in the background, so a reader
        // later in the same process sees the new list.
        sharedPreferences.edit().putString("dataRecent",""+arrayRecent).apply();


    }



}
