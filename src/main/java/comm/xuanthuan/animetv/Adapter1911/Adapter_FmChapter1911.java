/*
 * Binds Object_Chapter1911 items to rows of the given layout through a view holder. When a row is
 * first inflated, its two TextViews are found once and stored as the row's tag. Later binds of a
 * recycled row read them from the tag instead of searching the view tree again. The list is held
 * by reference, so edits to it show only after the owner calls notifyDataSetChanged.
 */
package comm.xuanthuan.animetv.Adapter1911;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.xuanthuan.animetv.Object1911.Object_Chapter1911;
import comm.xuanthuan.animetv.R;

import java.util.List;

/**
 * Fills episode rows with the episode's name and date.
 */
public class Adapter_FmChapter1911 extends BaseAdapter {
    Context context;
    int layout;
    List<Object_Chapter1911> list;

    public Adapter_FmChapter1911(int layout, Context context, List<Object_Chapter1911> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder_FmChapter1911 holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder_FmChapter1911();
            holder.txtName = view.findViewById(R.id.txt_itemchapter_name);
            holder.txtTime = view.findViewById(R.id.txt_itemchapter_time);
            view.setTag(holder);
        } else {
            // Rows reaching this branch were inflated above and tagged there, so the tag is a
            // holder.
            holder = (ViewHolder_FmChapter1911) view.getTag();
        }
        Object_Chapter1911 chapter = list.get(position);
        holder.txtName.setText(chapter.getName());
        holder.txtTime.setText(chapter.getTime());
        return view;
    }

    /**
     * Caches the name and time views of one row for reuse.
     */
    class ViewHolder_FmChapter1911 {
        TextView txtName, txtTime;
    }
}
