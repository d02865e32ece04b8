/*
 * Shows a fixed list of ten entries in a ListView and opens a demo detail screen for the entry the
 * user taps. onCreateView inflates the layout, binds an adapter to a new empty list, fills that
 * list through addDataList and then attaches the click listener. The click handler copies the
 * tapped entry's four fields into a Bundle and nests that Bundle inside the Intent. The handler
 * depends on each row position being equal to its index in the list.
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

public class Fragment_Hotupdatedemo3011 extends Fragment {

    ListView lv_Hotupdatedemo;
    /**
     * Row i of the ListView shows list.get(i), and the click handler uses that match to find the
     * tapped entry.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list;
    Adapter_ItemList_ActivityMain1911 adapter_itemList_activityMain1911;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__hotupdatedemo3011, container, false);
        // A new list is made on every onCreateView, so a rebuilt view gets the ten entries once
        // and not twice.
        list = new ArrayList<>();
        lv_Hotupdatedemo = view.findViewById(R.id.lv_Hotupdatedemo);
        // The adapter is created while the list is still empty and uses the shared row layout.
        // addDataList fills the list later.
        adapter_itemList_activityMain1911 = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list);
        lv_Hotupdatedemo.setAdapter(adapter_itemList_activityMain1911);
        // This runs after setAdapter, so addDataList has to call notifyDataSetChanged to refresh
        // rows that are already bound.
        addDataList();
        lv_Hotupdatedemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The receiving activity must read the nested Bundle from the "dataDemoHotupdate"
                // extra, not from top-level extras.
                Intent intent = new Intent(getActivity(), ActivityDemoDetail3011.class);
                Bundle bundle = new Bundle();
                // position is the tapped row. For example, tapping the third row reads
                // list.get(2), which is the third entry added in addDataList.
                bundle.putString("name", list.get(position).getNameComic());
                bundle.putString("img", list.get(position).getImg());
                bundle.putString("time",list.get(position).getTimeago());
                bundle.putString("href",list.get(position).getHref());
                // All four strings travel inside one Bundle under this single key.
                intent.putExtra("dataDemoHotupdate",bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Appends ten hard-coded entries. Each one gets its arguments in this order: image link,
     * title, date text, target link. The target link is the value the click handler later sends as
     * "href". The entries are added in the order they should appear, and no sorting happens.
     */
    private void addDataList(){
        try {
            // The third argument is passed as plain display text and is shown as given. It is
            // never parsed as a date.
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Frabit.PNG?alt=media&token=YOUR_TOKEN","Thỏ con nghịch ngợm","1/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2FVID_20201202_111508.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog6.PNG?alt=media&token=YOUR_TOKEN","Thỏ đực và thỏ cái","2/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2FVID_20201202_111528.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog.PNG?alt=media&token=YOUR_TOKEN","Chú chó trắng đáng yêu","3/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_146209353908086.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog5.PNG?alt=media&token=YOUR_TOKEN","Hai chú Chó nghịch ngợm","5/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_203278121297759.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog3.PNG?alt=media&token=YOUR_TOKEN","Chăm sóc chó con","11/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_221188719367974.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog1.PNG?alt=media&token=YOUR_TOKEN","Chó tập thể dục","14/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_2418847914927932.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fcat1.PNG?alt=media&token=YOUR_TOKEN","Đôi bạn thân chó và mèo","15/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_3839800482705611.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fcat.PNG?alt=media&token=YOUR_TOKEN","Chú mèo nhỏ cô đơn","17/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_743256363066245.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog2.PNG?alt=media&token=YOUR_TOKEN","Chó con nuôi trong nhà","21/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_749374155930008.mp4?alt=media&token=YOUR_TOKEN"));
            list.add(new Object_ItemList_ActivityMain1911("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Fdog4.PNG?alt=media&token=YOUR_TOKEN","Hướng dẫn nuôi chó trong nhà","25/11/2020","https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/image%2Freceived_827395534746745.mp4?alt=media&token=YOUR_TOKEN"));
            // The list grew after the adapter was attached, so this call makes the ListView redraw
            // with the ten rows.
            adapter_itemList_activityMain1911.notifyDataSetChanged();
        }catch (Exception e){
        }
    }
}
