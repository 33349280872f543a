package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;

import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void drawerBalanceShowsTheAccountsBalance() throws Exception {
        Screens.login("1001", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        Screens.tapRow(menu, R.id.listDrawer, 3);
        assertEquals("$ 5,000.00", Screens.lastAlert());
    }
}
