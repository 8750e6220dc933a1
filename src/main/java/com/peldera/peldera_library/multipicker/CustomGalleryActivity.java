package com.peldera.peldera_library.multipicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldera.peldera_library.R;

import java.util.ArrayList;

/**
 * Picker for action luminous.ACTION_MULTIPLE_PICK. Lists the images on the device, the user ticks
 * any number of them, and Done returns RESULT_OK with their paths as the String[] extra "all_path".
 */
public class CustomGalleryActivity extends AppCompatActivity {

    ListView listView;
    ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_peldera);

        listView = findViewById(R.id.list_gallery);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The DATA column holds each image's file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(column));
            }
            cursor.close();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));

        Button done = findViewById(R.id.btn_gallery_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come back in list order, whatever order they were ticked in.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                ArrayList<String> selected = new ArrayList<String>();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        selected.add(paths.get(i));
                    }
                }
                Intent data = new Intent().putExtra("all_path", selected.toArray(new String[0]));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
