/*
 * List adapter that turns each Object_ItemList_ActivityMain1911 into a row showing its name, an
 * "Update time:" line and an image loaded with Glide. A new row is inflated only when no recycled
 * view is passed in. Its child views are cached in a holder stored as the view's tag, so reused
 * rows skip the lookups. The row layout is fixed here rather than taken from the stored `layout`
 * field.
 */
package comm.xuanthuan.animetv.Adapter1911;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import comm.xuanthuan.animetv.Activity.MainActivity1911;
import comm.xuanthuan.animetv.Object1911.Object_ItemList_ActivityMain1911;
import comm.xuanthuan.animetv.R;

import java.util.List;

public class Adapter_ItemList_ActivityMain1911 extends BaseAdapter {
    Context context;
    int layout;
    List<Object_ItemList_ActivityMain1911> list;

    public Adapter_ItemList_ActivityMain1911(int layout, Context context, List<Object_ItemList_ActivityMain1911> list) {
        this.layout = layout;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // This fresh holder is kept only for a new row; a recycled row replaces it with the holder
        // in its tag.
        ViewHolder_ItemList_ActivityMain1911 holder= new ViewHolder_ItemList_ActivityMain1911();
        if (view==null){
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=layoutInflater.inflate(R.layout.list_item_activitymain1911,null);
            holder.txtName=view.findViewById(R.id.txt_listitem_Namecomic);
            holder.txtTimeAgo=view.findViewById(R.id.txt_listitem_timeAgo);
            holder.img=view.findViewById(R.id.img_listitem_comic);
            // The tag carries the three looked-up views to every later reuse of this row.
            view.setTag(holder);
        }else {
            holder=(ViewHolder_ItemList_ActivityMain1911)view.getTag();
        }
        Object_ItemList_ActivityMain1911 dt=list.get(position);
        holder.txtName.setText(dt.getNameComic());
        // The text is "Update time: " followed by `getTimeago()` as it is.
        holder.txtTimeAgo.setText("Update time: "+dt.getTimeago());
        // Only a MainActivity1911 context has an intcheck; with intcheck 3 no image is loaded, so
        // a reused row keeps the image of the item it showed before.
        if (!(context instanceof MainActivity1911) || ((MainActivity1911)context).intcheck!=3){
            // The placeholder shows while the image loads, and the app icon replaces it if the
            // load fails.
            Glide.with(context).load(dt.getImg()).placeholder(R.drawable.ic_baseline_ondemand_video_24)
                    .error(R.mipmap.icon_app).into(holder.img);
        }

        return view;
    }
    /**
     * Holds the row's three child views so binding needs no `findViewById` on reuse.
     */
    class ViewHolder_ItemList_ActivityMain1911 {
        TextView txtName, txtTimeAgo;
        ImageView img;
    }
}
