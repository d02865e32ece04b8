/*
 * Shows the detail text of the hosting ActivityDetail1911 in a single text view.
 */
package comm.xuanthuan.animetv.Fragment1911;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import comm.xuanthuan.animetv.Activity.ActivityDetail1911;
import comm.xuanthuan.animetv.R;

public class Fragment_Summary1911 extends Fragment {
    public TextView txt_Detail_Comic;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_summary1911,container,false);
        txt_Detail_Comic = v.findViewById(R.id.txt_Detail_Comic);
        // The cast requires the host to be ActivityDetail1911, and detail is read once here, so
        // assigning a new value to that field later does not update this view.
        txt_Detail_Comic.setText(((ActivityDetail1911)getActivity()).detail);

        return v;
    }
}
