package torvino.arslan.com.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Admin menu screen. Each row of the admin_home_list_items string array opens one admin screen.
 */
public class Admin_Home_Activity extends AppCompatActivity {
    private ListView admin_home_list_view;
    private String[]admin_home_list_items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__home_);
        admin_home_list_view=findViewById(R.id.admin_home_list_view);
        admin_home_list_items=getResources().getStringArray(R.array.admin_home_list_items);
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
                        Intent intent =new Intent(Admin_Home_Activity.this,Add_Student_Activity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 =new Intent(Admin_Home_Activity.this,Add_Teacher_Activity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 =new Intent(Admin_Home_Activity.this,All_Teachers_Activity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 =new Intent(Admin_Home_Activity.this,Admin_Classes_Activity.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 =new Intent(Admin_Home_Activity.this,All_Teachers_Profiles_For_Admin_Activity.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 =new Intent(Admin_Home_Activity.this,All_Students_Profiles_For_Admin_Activity.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 =new Intent(Admin_Home_Activity.this,Add_Announcement_Activity.class);
                        startActivity(intent6);
                        break;
                    default:
                        break;
                }

            }
        });




    }
}
