/*
 * Lists subscription plans in a two-column vertical grid through PayAdapter. The six plans are
 * built here in code, each with an id, a duration label and a price of 20000. The sixth takes its
 * label from the expire intent extra.
 */
package ir.miteTor.padidehsun.Activities;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.PayAdapter;
import app.models.PayItem;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityPay extends AppCompatActivity {

    public RecyclerView planList;

    public PayAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        planList = findViewById(R.id.APay_rv);
        TextViewGhasem button = findViewById(R.id.APay_btn);
        ProgressBar loading = findViewById(R.id.APay_loading);

        ArrayList<PayItem> content = new ArrayList<>();
        content.add(new PayItem(1 , "15 روزه" , 20000));
        content.add(new PayItem(2 , "1 ماهه" , 20000));
        content.add(new PayItem(3 , "3 ماهه" , 20000));
        content.add(new PayItem(4 , "6 ماهه" , 20000));
        content.add(new PayItem(4 , "1 ساله" , 20000));
        // getStringExtra returns null when the expire extra is missing, so this label can be null.
        content.add(new PayItem(4 , getIntent().getStringExtra("expire") , 20000));

        adapter = new PayAdapter(content);
        planList.setAdapter(adapter);
        // Span count 2, vertical and not reversed, so the six items fill three rows.
        planList.setLayoutManager(new GridLayoutManager(ActivityPay.this , 2 , RecyclerView.VERTICAL , false));
    }
}
