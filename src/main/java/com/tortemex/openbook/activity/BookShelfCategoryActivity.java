/*
 * Shows the bookshelf category names as a list, with the row whose index arrives in the "selected"
 * extra marked. Row clicks are handled by CategoryItemClickListener.
 */
package com.tortemex.openbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookShelfCategoryActivity extends Activity {

    public static List<String> categories = new ArrayList<String>();
    public ListView listView;
    public SelectAdapter categoryAdapter;
    public int selectedIndex;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookshelf_category_list);

        // The static list is refilled from the app on each create.
        categories = IfengOpenApp.getCategoryNames();

        Intent intent = getIntent();

        if(intent != null){
            // Defaults to row 0 when the extra is missing; BookShelfActivity sends 0 when no
            // filter is set and 1 for books.
            selectedIndex = intent.getIntExtra("selected", 0);
        }

        listView = (ListView) findViewById(R.id.list);
        categoryAdapter = new SelectAdapter(this, categories);
        listView.setAdapter(categoryAdapter);
        categoryAdapter.setSelected(selectedIndex);
        listView.setOnItemClickListener(new CategoryItemClickListener(this));


    }



}
