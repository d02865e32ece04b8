/*
 * Shows a detail header for one demo item and a list of ten episode entries named after it, where
 * tapping an entry opens Activity_TvDemo3011 with that entry's href and name. onCreate binds the
 * views and attaches the adapter to the still-empty list, then tries three differently keyed
 * bundle extras. Each extra that is present overwrites the shared name/time/img/href fields,
 * updates the header and appends ten entries. The entries are added inside onCreate, before the
 * list is first laid out, and no change notification is issued for them.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import comm.xuanthuan.animetv.Adapter1911.Adapter_FmChapter1911;
import comm.xuanthuan.animetv.Object1911.Object_Chapter1911;
import comm.xuanthuan.animetv.R;

import java.util.ArrayList;

public class ActivityDemoDetail3011 extends AppCompatActivity {
    ListView lv_detaildemo;
    ArrayList<Object_Chapter1911> list;
    Adapter_FmChapter1911 adapter_fmChapter1911;
    ImageView imgView;
    TextView txtName,txtDetail;
    /**
     * Passed to addlist only after a bundle has overwritten it, so this initial value survives
     * only when none of the three extras arrives, and the shown code never displays it.
     */
    String name="Chó con đáng yêu";
    String href,img,time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demodetail3011);

        // init must run first because it creates the list that setuplistview hands to the adapter
        // and the readers below append to.
        init();
        setuplistview();
        // The three readers run in this fixed order and all write the same fields. When several
        // extras are present, the header ends up showing the last one read (Ongoing), and the list
        // gets ten entries per extra found, in Hotupdate, Popular, Ongoing order.
        getDataHotudate();
        getDataPopular();
        getDataOngoing();
    }
    /**
     * Appends ten entries whose names are tit plus a running number, e.g. tit "Demo" gives "Demo
     * 1" through "Demo 10"; dates and video URLs are fixed. A null tit yields "null 1" and so on
     * through Java string concatenation.
     */
    private void addlist(String tit){
        list.add(new Object_Chapter1911(tit+" 1","1/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111508.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 2","2/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111528.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 3","3/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_146209353908086.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 4","5/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_203278121297759.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 5","11/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_221188719367974.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 6","14/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_2418847914927932.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 7","15/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_3839800482705611.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 8","17/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_743256363066245.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 9","21/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_749374155930008.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        list.add(new Object_Chapter1911(tit+" 10","25/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_827395534746745.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
    }
    private void setuplistview() {
        // The adapter holds the same list object that addlist fills, so entries appended later are
        // what it renders.
        adapter_fmChapter1911 = new Adapter_FmChapter1911(R.layout.item_chapter1911,this, list);
        lv_detaildemo.setAdapter(adapter_fmChapter1911);
        lv_detaildemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityDemoDetail3011.this, Activity_TvDemo3011.class);
                Bundle bundle = new Bundle();
                // position indexes straight into list, which is valid because the adapter's rows
                // come from this same list in the same order.
                bundle.putString("href", list.get(position).getHref());
                bundle.putString("name", list.get(position).getName());
                intent.putExtra("dataTvdemo", bundle);
                startActivity(intent);
            }
        });
    }

    private void init() {
        lv_detaildemo=findViewById(R.id.lv_detaildemo);
        list=new ArrayList<>();
        imgView=findViewById(R.id.imgdemodetail);
        txtName=findViewById(R.id.txt_name_demodetail);
        txtDetail=findViewById(R.id.txt_demodetail);
    }
    private void getDataPopular() {
        Bundle bundle =getIntent().getBundleExtra("dataDemoPopular");
        if(bundle!=null){

            // Any exception raised while updating the views is swallowed; the fields assigned
            // before it keep their new values.
            try {
                name=bundle.getString("name");
                time=bundle.getString("time");
                img=bundle.getString("img");
                href=bundle.getString("href");
                txtName.setText(name);
                txtDetail.setText(time);
                Glide.with(this).load(img).into(imgView);
            }catch (Exception e){
            }
            // Outside the try, so the ten entries are still appended even if the header update
            // failed.
            addlist(name);
        }
    }
    private void getDataOngoing() {
        Bundle bundle =getIntent().getBundleExtra("dataDemoOngoing");
        if(bundle!=null){

            try {
                name=bundle.getString("name");
                time=bundle.getString("time");
                img=bundle.getString("img");
                href=bundle.getString("href");
                txtName.setText(name);
                txtDetail.setText(time);
                Glide.with(this).load(img).into(imgView);
            }catch (Exception e){
            }
            addlist(name);
        }
    }
    private void getDataHotudate() {
        Bundle bundle =getIntent().getBundleExtra("dataDemoHotupdate");
        if(bundle!=null){

            try {
                name=bundle.getString("name");
                time=bundle.getString("time");
                img=bundle.getString("img");
                href=bundle.getString("href");
                txtName.setText(name);
                txtDetail.setText(time);
                Glide.with(this).load(img).into(imgView);
            }catch (Exception e){
            }
            addlist(name);
        }
    }
}
