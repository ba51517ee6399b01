/*
 * Shows the teacher's home menu, a list built from the string array resource
 * teachers_home_list_item, and opens a screen for the tapped entry. The teacher_id received from
 * the launching intent is kept in a field and forwarded to the diary and profile screens; the
 * announcement screen gets no extras.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Teachers_Home_Activity extends AppCompatActivity {

    private String teacher_id;
    private ListView teachers_home_list_view;
    private String[]list_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers__home_);

        // get the teachers id
        Intent intent = getIntent();
        teacher_id = intent.getStringExtra("teacher_id");

        teachers_home_list_view = findViewById(R.id.teachers_home_list_view);
        list_items = getResources().getStringArray(R.array.teachers_home_list_item);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.single_list_item_layout_1, list_items);
        teachers_home_list_view.setAdapter(adapter);

        teachers_home_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of entries in teachers_home_list_item, so reordering
                // that array changes which screen each row opens; a tap on any row past index 2
                // does nothing.
                switch (position)
                {
                    case 0:
                        Intent diary_intent = new Intent(Teachers_Home_Activity.this, Add_Daily_Dairy_Activity.class);
                        // Forwarded under the same "teacher_id" key this activity reads it from.
                        diary_intent.putExtra("teacher_id",teacher_id);
                        startActivity(diary_intent);
                        break;
                    case 1:
                        Intent profile_intent = new Intent(Teachers_Home_Activity.this, Teacher_Profile_Activity.class);
                        profile_intent.putExtra("teacher_id",teacher_id);
                        startActivity(profile_intent);
                        break;
                    case 2:
                        startActivity(new Intent(Teachers_Home_Activity.this, Announcement_Activity.class));
                        break;
                }
            }
        });

    }
}
