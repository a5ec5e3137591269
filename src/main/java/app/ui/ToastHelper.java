/*
 * Shows a long toast built from an inflated custom layout, with a dark rounded background drawn in
 * code, white message text, and placement near the bottom of the screen. The class also holds two
 * static strings that act as process-wide shared state; ActivityStore fills defaultCodes from its
 * preferences before building its spinner from it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.applinked.R;

public class ToastHelper {
     /**
      * Static, so one value is shared by every caller for the life of the process.
      */
     public static String storeJson;
     public static String defaultCodes;

     public static void show(Context con,String message) { 
          
            Toast toast = new Toast(con);
            LayoutInflater li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View toastlayout = li.inflate(R.layout.toasty_layout, null);

            TextView text = (TextView) toastlayout.findViewById(R.id.text);
            LinearLayout linearLayout = (LinearLayout) toastlayout.findViewById(R.id.linear_layout);

            // RoundRectShape takes an x and a y radius for each of the four corners, so eight tens
            // round every corner by 10 pixels.
            float radii[] = { 10, 10, 10, 10, 10, 10, 10, 10 };

            // Null inset and inner radii give a solid rounded rectangle with no hole in it.
            RoundRectShape r = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setShape(r);
            shapeDrawable.getPaint().setColor(Color.parseColor("#23272B"));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setAntiAlias(true);

            linearLayout.setBackground(shapeDrawable);

            text.setTextColor(Color.parseColor("#ffffff"));

            text.setText(message);  
  
            toast.setDuration(Toast.LENGTH_LONG);
            // The y offset of 50 pixels lifts the toast above the bottom edge.
            toast.setGravity(Gravity.BOTTOM,
                    0, 50);
            toast.setView(toastlayout);
            toast.show();
 
    }
}
