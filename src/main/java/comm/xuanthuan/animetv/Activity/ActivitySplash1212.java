/*
 * Runs once at launch: it parses the asset into a JSONObject, copies every key into the
 * preferences, commits them, then starts the chosen screen and finishes so back does not return
 * here.
 */
package comm.xuanthuan.animetv.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import comm.xuanthuan.animetv.Object1911.GetFromAsset0712;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: stores the bundled settings (assets/confix.json) in the "Confix" preferences, then
 * opens the home screen, or the demo home when check is "2".
 */
public class ActivitySplash1212 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences.Editor editor = getSharedPreferences("Confix", MODE_PRIVATE).edit();
        // Stays empty when "check" is absent, because getString then throws before the assignment,
        // so MainActivity1911 is chosen; keys already put are still committed.
        String check = "";
        try {
            JSONObject confix = new JSONObject(GetFromAsset0712.getFromAssets("confix.json", this));
            Iterator<String> keys = confix.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is stored as a string, whatever its JSON type.
                editor.putString(key, confix.getString(key));
            }
            check = confix.getString("check");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes before returning, so the settings are stored before the next screen
        // starts.
        editor.commit();
        startActivity(new Intent(this, check.equals("2") ? Activity_Demo3011.class : MainActivity1911.class));
        finish();
    }
}
