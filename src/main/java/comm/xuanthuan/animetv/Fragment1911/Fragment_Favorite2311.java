/*
 * Shows favourite titles stored as a JSON array in data.txt inside a "datanimre" folder on
 * external storage. Tapping a row opens ActivityDetail1911 with that row's href, image, name and
 * time. The list is rebuilt from the file in onCreateView and again in every onResume, so changes
 * made to the file while the fragment was hidden show up when it returns.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.Adapter1911.Adapter_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Favorite2311 extends Fragment {

    ListView lv_Favorite;
    /**
     * Created in onCreateView; before that both are null, and a loadFavorite call then fails
     * inside its outer catch without effect.
     */
    public ArrayList<Object_ItemList_ActivityMain1911> list_itemFavorite;
    public Adapter_ItemList_ActivityMain1911 adapter_listFavorite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        lv_Favorite = view.findViewById(R.id.lv_Favorite);

        list_itemFavorite = new ArrayList<>();
        adapter_listFavorite = new Adapter_ItemList_ActivityMain1911(R.layout.list_item_activitymain1911, getActivity(), list_itemFavorite);
        lv_Favorite.setAdapter(adapter_listFavorite);
        lv_Favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure while building or starting the intent is swallowed, so a bad tap
                // does nothing.
                try{
                    Intent i = new Intent(getActivity(), ActivityDetail1911.class);
                    Bundle b = new Bundle();
                    b.putString("href", list_itemFavorite.get(position).getHref());
                    b.putString("img", list_itemFavorite.get(position).getImg());
                    b.putString("name", list_itemFavorite.get(position).getNameComic());
                    b.putString("time", list_itemFavorite.get(position).getTimeago());
                    i.putExtra("data", b);
                    startActivity(i);
                }catch (Exception e){


                }

            }
        });
       // onResume calls loadFavorite again right after this, but each call clears the list first,
       // so no rows are duplicated.
       loadFavorite();
        return view;
    }
    // Reloads the favourites list from the JSON file on external storage
    public void loadFavorite() {
        try{
            // Cleared before the file check, so when the file is missing the list is left empty;
            // the adapter is notified after the file is read or found missing.
            list_itemFavorite.clear();
            // The folder path is built by string concatenation onto the external storage root.
            File file = new File(Environment.getExternalStorageDirectory() + "/datanimre", "data.txt");
            if (file.exists()) {
                try {

                    FileInputStream fReader = new FileInputStream(file);
                    InputStreamReader iReader = new InputStreamReader(fReader);
                    BufferedReader bufferedReader = new BufferedReader(iReader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // readLine drops line breaks and the lines are joined, which still gives valid
                    // JSON for a file written on several lines.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    bufferedReader.close();
                    // The expected content is an array of objects such as [{"name":...,
                    // "href":..., "img":..., "timeago":...}].
                    JSONArray jsonArray = new JSONArray(builder.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every entry must have name, href, img and timeago; a missing key throws
                        // JSONException and drops all later entries. Earlier entries stay in the
                        // list.
                        String name = jsonObject.getString("name");
                        String href = jsonObject.getString("href");
                        String img = jsonObject.getString("img");
                        String timeago = jsonObject.getString("timeago");
                        // Constructor order is image, name, time, link, the same order the anime
                        // listing uses.
                        list_itemFavorite.add(new Object_ItemList_ActivityMain1911(img, name, timeago, href));
                    }
                    adapter_listFavorite.notifyDataSetChanged();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Read and parse errors are only logged; rows added before the error stay in
                    // the list.
                    e.printStackTrace();
                }

            }
            // Runs whether or not the file exists, so a missing file shows an empty list.
            adapter_listFavorite.notifyDataSetChanged();
        }catch (Exception e){

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each return to the foreground to pick up favourites added or removed while
        // the fragment was hidden.
        loadFavorite();
    }



}
