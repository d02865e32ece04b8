/*
 * Shows a fixed list of ten rows built in code and opens a demo detail screen for the tapped row.
 * onCreateView creates the list and adapter, fills the list through addList, then wires the click
 * listener, which reads the same list by position. Nothing is fetched or stored, and each new view
 * starts from a fresh list.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import comm.xuanthuan.animetv.Activity.ActivityDemoDetail3011;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import java.util.ArrayList;

public class Fragment_Populardemo3011 extends Fragment {
    /**
     * The adapter shares this list. It is recreated in every onCreateView, so rows never pile up
     * when the view is recreated.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list;
    ListView lv_Populardemo;
    Adapter_ItemList_ActivityMain1911 adapter_itemList_activityMain1911;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__populardemo3011,container,false);
        list=new ArrayList<>();
        lv_Populardemo=view.findViewById(R.id.lv_Populardemo);
        // The adapter wraps this list instance, so rows added afterwards show once
        // notifyDataSetChanged is called.
        adapter_itemList_activityMain1911=new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911,getActivity(),list);
        lv_Populardemo.setAdapter(adapter_itemList_activityMain1911);

        // The list is filled before the click listener exists. Clicks can only arrive after the
        // view is returned, so every position is present by then.
        addList();
        lv_Populardemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ActivityDemoDetail3011.class);
                Bundle bundle=new Bundle();
                // Positions match list indexes because the adapter shows the list in order. The
                // four values travel together in one Bundle.
                bundle.putString("name",list.get(position).getNameComic());
                bundle.putString("img",list.get(position).getImg());
                bundle.putString("time",list.get(position).getTimeago());
                bundle.putString("href",list.get(position).getHref());
                // The extra key "dataDemoPopular" differs from the "data" key used by the other
                // list screens, so only a reader asking for this key gets these values.
                intent.putExtra("dataDemoPopular",bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    private void addList() {
        try{

            // Arguments follow the constructor order used across these screens: image link, title,
            // date text, then the link passed on as href, which here points to a video file.
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Frabit.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Thỏ con nghịch ngợm","1/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111508.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog6.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Thỏ đực và thỏ cái","2/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2FVID_20201202_111528.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Chú chó trắng đáng yêu","3/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_146209353908086.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog5.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Hai chú Chó nghịch ngợm","5/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_203278121297759.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog3.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Chăm sóc chó con","11/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_221188719367974.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog1.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Chó tập thể dục","14/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_2418847914927932.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fcat1.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Đôi bạn thân chó và mèo","15/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_3839800482705611.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fcat.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Chú mèo nhỏ cô đơn","17/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_743256363066245.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog2.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Chó con nuôi trong nhà","21/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_749374155930008.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Fdog4.PNG?alt=media&token=YOUR_DOWNLOAD_TOKEN","Hướng dẫn nuôi chó trong nhà","25/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/image%2Freceived_827395534746745.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
            // One notify after all ten adds refreshes the list once. The surrounding catch drops
            // any exception silently and leaves whatever rows were already added.
            adapter_itemList_activityMain1911.notifyDataSetChanged();
        }catch (Exception e){
        }
    }
}
