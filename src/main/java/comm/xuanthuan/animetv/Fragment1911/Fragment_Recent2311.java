/*
 * Shows recently viewed titles, stored as a JSON array under "dataRecent" in the "RECENT"
 * preferences, with the last stored entry first, and opens the detail screen for the tapped row.
 * loadRecent rebuilds the list from scratch. It runs in onCreateView and again in onResume, so the
 * list shows entries written while another screen was open.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Recent2311 extends Fragment {
    ListView lv_Recent;
    Adapter_ItemList_ActivityMain1911 adapter_Recent;
    /**
     * The adapter shares this list, which is cleared and refilled on each load.
     */
    ArrayList<Object_ItemList_ActivityMain1911> list_Recent;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent2511,container,false);
        lv_Recent=view.findViewById(R.id.lv_Recent);
        list_Recent=new ArrayList<>();
        adapter_Recent=new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911,getActivity(),list_Recent);
        lv_Recent.setAdapter(adapter_Recent);
        lv_Recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ActivityDetail1911.class);
                Bundle bundle=new Bundle();
                // These are the same "data" Bundle keys used by the popular list, so both screens
                // open ActivityDetail1911 with the same extras.
                bundle.putString("href",list_Recent.get(position).getHref());
                bundle.putString("img",list_Recent.get(position).getImg());
                bundle.putString("name",list_Recent.get(position).getNameComic());
                bundle.putString("time",list_Recent.get(position).getTimeago());
                intent.putExtra("data",bundle);
                startActivity(intent);
            }
        });
        loadRecent();
        return view;
    }

    private void loadRecent() {
        // Clearing first stops the back-to-back onCreateView and onResume calls from showing each
        // entry twice.
        list_Recent.clear();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("RECENT", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("dataRecent")){
            String dataRecent=sharedPreferences.getString("dataRecent","");
            try {
                JSONArray jsonArray=new JSONArray(dataRecent);
                for (int i=0;i<jsonArray.length();i++){
                    // Each entry needs all four string keys. A missing key throws JSONException,
                    // which stops the loop and skips the reversal and the adapter refresh.
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String name=jsonObject.getString("name");
                    String href=jsonObject.getString("href");
                    String img=jsonObject.getString("img");
                    String time=jsonObject.getString("time");
                    list_Recent.add(new Object_ItemList_ActivityMain1911(img,name,time,href));
                }
                if(list_Recent!=null){
                    // Reversing shows the last stored entry first, so a stored order of A, B, C
                    // appears as C, B, A.
                    Collections.reverse(list_Recent);
                    adapter_Recent.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecent();
    }
}
