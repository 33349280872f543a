/*
 * Shows profile data on five swipeable pages with a circle indicator and matching action bar tabs,
 * and loads the profile through ConsultarPerfilTask each time the activity resumes. onCreate
 * builds TabsAdapter, which creates the five fragments once and keeps the pager page, the selected
 * tab and the title in step. The public post* methods take task results. Each one clears backtask
 * so doExecuteTask can start the next query, and postConsultarPerfil sorts the addresses by type
 * and pushes them into every page by index. The two address fields are static, so all instances of
 * the activity share them.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Direccion;
import com.mx.pelriza.itprepaid.model.Perfil;
import com.mx.pelriza.itprepaid.model.ResponseMessage;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.ConsultarPerfilTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProfilePagerActivity extends BaseDrawerActivity {
	private static final String TAG = ProfilePagerActivity.class.getSimpleName();	
	/**
	 * The one task in flight. doExecuteTask refuses to start another while this is non-null, and
	 * each post* callback resets it first.
	 */
	private BackAsyncTask backtask;
	
	private PageIndicator mIndicator;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	private String name = "PERFIL";
	/**
	 * Static, so the addresses picked by the last postConsultarPerfil are shared across instances
	 * and recreations of this activity within the process.
	 */
	private static Direccion direccionPersonal, direccionNegocio;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.activity_profile_pager);
		mViewPager = findViewById(R.id.pager);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        
		// With five pages, a limit of 4 keeps every page's fragment alive wherever the user is, so
		// the update calls on all five indices reach fragments the pager holds.
		mViewPager.setOffscreenPageLimit(4);
		
		// The tab order fixes the indices 0 to 4 that the casts in the post* callbacks rely on;
		// reordering these lines breaks those casts.
		mTabsAdapter = new TabsAdapter(this, mViewPager);
		mTabsAdapter.addTab(actionBar.newTab().setText("Perfil"), GeneralDataFragment.class, null);
		mTabsAdapter.addTab(actionBar.newTab().setText("Datos Personales"), PersonalDataFragment.class, null);
		mTabsAdapter.addTab(actionBar.newTab().setText("Domicilio Personal"), PersonalAddressFragment.class, null);
		mTabsAdapter.addTab(actionBar.newTab().setText("Domicilio de Negocio"), BusinessAddressFragment.class, null);
		mTabsAdapter.addTab(actionBar.newTab().setText("Ubicación"), BusinessAddressLocationFragment.class, null);
		
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		// setViewPager makes the indicator the pager's page listener, replacing the one
		// TabsAdapter set in its constructor, so the adapter is registered here to keep receiving
		// onPageSelected.
		mIndicator.setOnPageChangeListener(mTabsAdapter);
        
		// Returns to the page saved under "tab" by onSaveInstanceState; on a fresh start the pager
		// stays on page 0.
		if (savedInstanceState != null) {
			mViewPager.setCurrentItem(savedInstanceState.getInt("tab", 0));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first; if a task is still pending, doExecuteTask
		// skips this query.
		doExecuteTask(new ConsultarPerfilTask(this, true, getResources()
				.getString(R.string.postConsultarPerfil)));
	}
	
	@Override
	public void onBackPressed() {
		// CLEAR_TOP drops activities above an existing Grid_Menu and SINGLE_TOP reuses that
		// instance instead of creating a new one, and finish then removes this screen. The error
		// dialog's button also leaves through here.
		Intent i = new Intent(this, Grid_Menu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);		
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", mViewPager.getCurrentItem());
	}
	
	public void postConsultarPerfil(Perfil perfil, RestException error) {
		// Cleared before anything else so that a later resume or update can start its query.
		backtask = null;
		// An error and a profile are handled independently: if both arrive, the warning dialog is
		// shown and the pages are still updated. The dialog is not cancelable, and its button
		// leaves the screen.
		if(error != null) {
			UIUtils.alertWithListener(ProfilePagerActivity.this, false, false, "¡Advertencia!", error.getMessageError(), 
					null, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();
						}
				});
		}
		if(perfil != null) {
			// Reset first so that an address missing from this result does not keep the one from
			// the previous result.
			direccionPersonal = null;
			direccionNegocio = null;
			if(perfil.getDirecciones() != null) {
				// Type "3" fills the personal address and "2" the business one, and other types
				// are skipped. A later entry of the same type wins, e.g. types "3","2","3" leave
				// the third entry as direccionPersonal. Either field may stay null, and that null
				// is passed on to the pages.
				for(Direccion d : perfil.getDirecciones()) {
					if(d.getIdTipoDomicilio().equals("3")) {
						direccionPersonal = d;
					} else if(d.getIdTipoDomicilio().equals("2")) {
						direccionNegocio = d;
					}
				}
			}
			((GeneralDataFragment) mTabsAdapter.getItem(0)).update(perfil, direccionPersonal);
			((PersonalDataFragment) mTabsAdapter.getItem(1)).update(perfil);
			((PersonalAddressFragment) mTabsAdapter.getItem(2)).update(direccionPersonal);
			((BusinessAddressFragment) mTabsAdapter.getItem(3)).update(direccionNegocio);
			((BusinessAddressLocationFragment) mTabsAdapter.getItem(4)).update(direccionNegocio);
		}
	}
	
	public void postActualizaPerfil(ResponseMessage res, String type) {
		backtask = null;
		
		// A fresh profile query starts right after backtask is cleared, whatever the update
		// result. Its flag is false, where the onResume query passes true.
		doExecuteTask(new ConsultarPerfilTask(this, false, getResources().getString(R.string.postConsultarPerfil)));
		
		// Only a response of "1" with a type other than "foto" notifies the personal data page.
		// For example, a successful "foto" update still starts the query but skips
		// actualizarPerfil.
		if(res.getResponse().equals("1") && !type.equals("foto")) {
			((PersonalDataFragment)mTabsAdapter.getItem(1)).actualizarPerfil();
		}
	}

	public void postActualizarDireccionPerfil(ResponseMessage res, String type, boolean isUbicacion, boolean soloFoto) {
		backtask = null;
		
		// The query starts before res is checked, so it runs even when res is null or the update
		// failed.
		doExecuteTask(new ConsultarPerfilTask(this, false, getResources().getString(R.string.postConsultarPerfil)));
		
		if(res != null) {
			if(res.getResponse().equals("1")) {
				// The type string picks the page. 3 goes to the personal address page (index 2). 2
				// goes to the business pages, where isUbicacion picks the location page (4) over
				// the address page (3), which receives soloFoto. Any other number does nothing;
				// e.g. type "2" with isUbicacion true calls actualizarLocation.
				int tipoDomicilio = Integer.valueOf(type);
				
				switch(tipoDomicilio) {
					case 3: // PERSONAL
						((PersonalAddressFragment)mTabsAdapter.getItem(2)).actualizarDireccionPerfil();
						break;
					case 2:
						if(!isUbicacion)
							((BusinessAddressFragment)mTabsAdapter.getItem(3)).actualizarDireccionNegocio(soloFoto);
						else if(isUbicacion)
							((BusinessAddressLocationFragment)mTabsAdapter.getItem(4)).actualizarLocation();
						break;
				}
			}
		}
	}
	
	private void doExecuteTask(BackAsyncTask task) {
		// While one task is pending, a new task is dropped, not queued.
		if(backtask != null) {
			return;
		}	
		backtask = task;
		// The task takes Void parameters, so a null array is passed.
		backtask.execute((Void[]) null);
	}

	/**
	 * Keeps action bar tabs and pager pages in step. Fragments are created once in addTab and
	 * always returned from the same list; instantiateItem puts in their place the pages the pager
	 * shows (the restored ones after a recreation), so getItem hands back the instance the activity
	 * casts and updates.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter 
							implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final ActionBar mActionBar;
		private final ViewPager mViewPager;
		/**
		 * mTabs and listFragments are filled together in addTab, so index i of each matches pager
		 * position i.
		 */
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final List<Fragment> listFragments = new ArrayList<Fragment>();
		
		static final class TabInfo {
	        private final Class<?> clss;
	        private final Bundle args;
	        
	        TabInfo(Class<?> _class, Bundle _args) {
	            clss = _class;
	            args = _args;
	        }
	    }
		
		public TabsAdapter(AppCompatActivity activity, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mActionBar = activity.getSupportActionBar();
	        mViewPager = pager;
	        mViewPager.setAdapter(this);
	        mViewPager.setOnPageChangeListener(this);
		}
		
		public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);	
			// The TabInfo becomes the tab's tag, and onTabSelected finds the page by comparing
			// tags by identity.
			tab.setTag(info);
	        tab.setTabListener(this);
	        mTabs.add(info);
	        listFragments.add(Fragment.instantiate(mContext, info.clss.getName(), info.args));
	        mActionBar.addTab(tab);
	        // Tells the pager that the count grew after each added tab.
	        notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			return listFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			listFragments.set(position, fragment);
			return fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the action bar title equal to the text of the tab at the selected page, e.g.
			// page 2 sets "Domicilio Personal".
			mActionBar.setTitle(mActionBar.getTabAt(position).getText());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Object tag = tab.getTag();
			// Compares by reference, so only the TabInfo that addTab created for this tab matches,
			// and the pager moves to that index.
			for(int i=0; i<mTabs.size(); i++) {
				if(mTabs.get(i) == tag){
					mViewPager.setCurrentItem(i);
				}
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		
	}
	
	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		// Turns on help and the tutorial for the drawer. The ticket message is name, "PERFIL".
		config.setShowHelp(true);
		config.setTicketMessage(name);
		config.setShowTutorial(true);
		config.setTutorialURL("android/mi_perfil.mp4");
		return config;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch(requestCode) {
			// The camera request; any denied permission shows the camera permission notice and stops
			// checking the rest.
			case UIUtils.REQUEST_CODE_CAMERA:
				// permissions and grantResults are parallel arrays. If both are empty, as when the
				// request is interrupted, no notice is shown.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						UIUtils.AlertPermissions(ProfilePagerActivity.this, R.string.cdn_phone_camera);
						return ;
					}
				}
				break;		
		}
	}
}
