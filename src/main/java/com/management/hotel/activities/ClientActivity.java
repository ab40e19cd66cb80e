/*
 * Runs the client's main screen: a toolbar, plus a tab strip bound to a pager with two pages, one
 * for booking rooms and one for booked rooms. onCreate inflates the layout, looks up the views,
 * installs the toolbar, builds and sets the pager adapter, then binds the tabs to the pager. The
 * options menu offers logout, which nulls the stored session keys and goes back to sign-in.
 */
package com.management.hotel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.management.hotel.R;
import com.management.hotel.adapters.MainPagerAdapter;
import com.management.hotel.fragments.client.BookRoomFragment;
import com.management.hotel.fragments.client.BookedRoomsFragment;
import com.management.hotel.utilities.UtilitiesClass;

public class ClientActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    protected ViewPager viewPager;
    private MainPagerAdapter mainPagerAdapter;
    private BookRoomFragment bookRoomFragment;
    private BookedRoomsFragment bookedRoomsFragment;

    private void setUpRefs() {
        toolbar = findViewById(R.id.toolBar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        setUpRefs();
        setSupportActionBar(toolbar);
        setUpViewPager();
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes, so
        // neither page is rebuilt when it comes back into view.
        viewPager.setOffscreenPageLimit(2);
    }

    protected void setUpViewPager() {
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 2);
        bookRoomFragment = new BookRoomFragment();
        bookedRoomsFragment = new BookedRoomsFragment();
        // Page order follows the addFragment calls: index 0 is "Rooms" and index 1 is "Booked",
        // and the tab titles come from these strings.
        mainPagerAdapter.addFragment(bookRoomFragment, "Rooms");
        mainPagerAdapter.addFragment(bookedRoomsFragment, "Booked");
        viewPager.setAdapter(mainPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.client_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.logout:
                // Keys and values pair up by position, so both arrays must keep the same length
                // and order; every one of the six keys gets null.
                UtilitiesClass.sWrite(this, new String[]{"userId", "userName", "phone", "email", "pass", "type"}, new String[]{null, null, null, null, null, null});
                startActivity(new Intent(ClientActivity.this, SignInActivity.class));
                // finish drops this screen from the back stack, so Back from sign-in cannot return
                // to the logged-out client view.
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks logout as handled; any other item falls through to the superclass
        // above.
        return true;
    }
}
