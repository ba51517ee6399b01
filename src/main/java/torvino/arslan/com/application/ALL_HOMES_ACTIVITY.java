/*
 * Shows a fixed menu read from a string-array resource and opens one of three home screens, admin,
 * teachers or students, depending on which row is tapped.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ALL_HOMES_ACTIVITY extends AppCompatActivity {

    private ListView all_homes_list_view;

    private String[] all_homes_list_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__homes__activity);

        all_homes_list_view = findViewById(R.id.all_homes_list_view);

        // The click handler matches rows by position, so the order of this resource must stay
        // admin, teachers, students for rows 0, 1 and 2 to open the right screens.
        all_homes_list_items =  getResources().getStringArray(R.array.all_home_list_item);


        // Each row uses single_list_item_layout_1, which ArrayAdapter needs to contain a TextView
        // for the item text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.single_list_item_layout_1,all_homes_list_items );

        all_homes_list_view.setAdapter(adapter);

        all_homes_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position i is the row index in all_homes_list_items. Any row past index 2
                // matches no case, so tapping it does nothing.
                switch(i)
                {
                    case 0:{

                        Intent intent = new Intent(ALL_HOMES_ACTIVITY.this,Admin_Home_Activity.class);

                        startActivity(intent);

                        break;
                    }

                    case 1:{

                        Intent intent = new Intent(ALL_HOMES_ACTIVITY.this,Teachers_Home_Activity.class);

                        startActivity(intent);

                        break;
                    }

                    case 2:{

                        Intent intent = new Intent(ALL_HOMES_ACTIVITY.this,Students_Home_Activity.class);

                        startActivity(intent);

                        break;
                    }

                }

            }
        });


    }
}
