package com.management.hotel.activities;

import com.management.hotel.adapters.MainPagerAdapter;
import com.management.hotel.fragments.manager.AllWorkersFragment;
import com.management.hotel.fragments.manager.AvailableRoomsFragment;
import com.management.hotel.fragments.manager.BookingRequestsFragment;

/**
 * Home screen for the manager: ClientActivity's screen and logout menu with three tabs, rooms and
 * their prices, booking requests and workers.
 */
public class ManagerActivity extends ClientActivity {

    @Override
    protected void setUpViewPager() {
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 3);
        mainPagerAdapter.addFragment(new AvailableRoomsFragment(), "Rooms");
        mainPagerAdapter.addFragment(new BookingRequestsFragment(), "Requests");
        mainPagerAdapter.addFragment(new AllWorkersFragment(), "Workers");
        viewPager.setAdapter(mainPagerAdapter);
    }
}
