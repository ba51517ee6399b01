/*
 * Shows the admin menu as a list whose rows come from the string array admin_home_list_items, and
 * opens a different screen for each tapped row. onCreate loads the array, binds it to the list
 * through an ArrayAdapter and installs a click listener that maps the tapped position to a target
 * activity. No extras are passed to those screens.
 */
package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Admin_Home_Activity extends AppCompatActivity {
    private ListView admin_home_list_view;
    /**
     * Holds the row labels in array order. The click switch in onCreate keys on each label's
     * position, so the labels and the switch cases must stay in the same order.
     */
    private String[]admin_home_list_items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__home_);
        admin_home_list_view=findViewById(R.id.admin_home_list_view);
        admin_home_list_items=getResources().getStringArray(R.array.admin_home_list_items);
        // Each label becomes the text of one single_list_item_layout_1 row, in the same order as
        // the array.
        ArrayAdapter adapterForListviewItems=new ArrayAdapter(Admin_Home_Activity.this,R.layout.single_list_item_layout_1,admin_home_list_items);
        admin_home_list_view.setAdapter(adapterForListviewItems);
        admin_home_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The case numbers are row positions in R.array.admin_home_list_items. Reordering
                // or inserting entries in that array changes which screen a row opens. Positions
                // past 6 do nothing.
                switch (i)
                {
                    case 0:
                        // Each case starts the target screen on top of this one without finishing
                        // this activity, so Back returns to the menu.
                        startActivity(new Intent(Admin_Home_Activity.this,Add_Student_Activity.class));
                        break;
                    case 1:
                        startActivity(new Intent(Admin_Home_Activity.this,Add_Teacher_Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(Admin_Home_Activity.this,All_Teachers_Activity.class));
                        break;
                    case 3:
                        startActivity(new Intent(Admin_Home_Activity.this,Admin_Classes_Activity.class));
                        break;
                    case 4:
                        startActivity(new Intent(Admin_Home_Activity.this,All_Teachers_Profiles_For_Admin_Activity.class));
                        break;
                    case 5:
                        startActivity(new Intent(Admin_Home_Activity.this,All_Students_Profiles_For_Admin_Activity.class));
                        break;
                    case 6:
                        startActivity(new Intent(Admin_Home_Activity.this,Add_Announcement_Activity.class));
                        break;
                    default:
                        break;
                }

            }
        });




    }
}
