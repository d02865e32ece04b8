/*
 * Backs a list of Object_Download2611 items. getView inflates the given layout only when no
 * recycled row is offered and writes the name into txt_itemdownload_name. A tap hands the row's
 * link to the system as an ACTION_VIEW intent, so whichever installed app handles that URI opens
 * it.
 */
package comm.xuanthuan.animetv.Adapter1911;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.xuanthuan.animetv.Object1911.Object_Download2611;
import comm.xuanthuan.animetv.R;

import java.util.ArrayList;

/**
 * Rows of download links; tapping a row opens its link.
 */
public class Adapter_Download2611 extends BaseAdapter {
    Context context;
    int layout;
    ArrayList<Object_Download2611> list;

    public Adapter_Download2611(int layout, Context context, ArrayList<Object_Download2611> list) {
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // Final so the click listener below captures this row's own item.
        final Object_Download2611 download = list.get(position);
        TextView txtName = view.findViewById(R.id.txt_itemdownload_name);
        txtName.setText(download.getName());
        // The listener is replaced on every bind, so a recycled row never opens the link it showed
        // before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download.getLink())));
            }
        });
        return view;
    }
}
