/*
 * Shows the same five profile pages as a pager with a circle indicator and no action bar tabs, and
 * loads the profile through ConsultarPerfilTask on every resume. SectionsPagerAdapter creates the
 * five fragments once and gives page titles by position. The post* callbacks clear backtask so
 * doExecuteTask can start the next query. postConsultarPerfil splits the addresses by type and
 * updates each page by index, and the update callbacks start a new query and notify the page for
 * the changed data.
 */
package com.mx.pelriza.itprepaid.activity.tae.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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

public class ProfileVPPagerActivity extends BaseDrawerActivity {
	/**
	 * Non-null while a task runs; doExecuteTask refuses new tasks until a post* callback clears
	 * it.
	 */
	private BackAsyncTask backtask;
	
	private PageIndicator mIndicator;
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	private String name = "PERFIL";
	/**
	 * Static, so every instance of this activity shares the addresses from the latest result.
	 */
	private static Direccion direccionPersonal, direccionNegocio;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.activity_profile_pager);
		
		// The add calls fix indices 0 to 4 used by the casts below. All of them run before
		// setAdapter because add does not notify the pager of the new count.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mSectionsPagerAdapter.add(GeneralDataFragment.class, null);
		mSectionsPagerAdapter.add(PersonalDataFragment.class, null);
		mSectionsPagerAdapter.add(PersonalAddressFragment.class, null);
		mSectionsPagerAdapter.add(BusinessAddressFragment.class, null);
		mSectionsPagerAdapter.add(BusinessAddressLocationFragment.class, null);
		
		mViewPager = findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// A limit of 4 with five pages keeps all five fragments held by the pager, so every index
		// updated by the callbacks is live.
		mViewPager.setOffscreenPageLimit(4);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		// Restores the page stored under "tab" in onSaveInstanceState; a fresh start shows page 0.
		if (savedInstanceState != null) {
			mViewPager.setCurrentItem(savedInstanceState.getInt("tab", 0));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume and every later one, and is skipped if a task is still pending.
		doExecuteTask(new ConsultarPerfilTask(this, true, getResources()
				.getString(R.string.postConsultarPerfil)));
	}
	
	@Override
	public void onBackPressed() {
		// Goes back to an existing Grid_Menu, clearing what lies above it instead of stacking a
		// new copy, and then finishes this screen.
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
		backtask = null;
		// Both branches can run: a warning whose button leaves the screen, and then the page
		// updates if a profile also came back.
		if(error != null) {
			UIUtils.alertWithListener(ProfileVPPagerActivity.this, false, false, "¡Advertencia!", error.getMessageError(), 
					null, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();
						}
				});
		}
		if(perfil != null) {
			// Cleared so an address type missing from this result ends up null and not stale.
			direccionPersonal = null;
			direccionNegocio = null;
			if(perfil.getDirecciones() != null) {
				// Only types "3" (personal) and "2" (business) are kept, and the last match of
				// each wins, e.g. "2","2" keeps the second business address.
				for(Direccion d : perfil.getDirecciones()) {
					if(d.getIdTipoDomicilio().equals("3")) {
						direccionPersonal = d;
					} else if(d.getIdTipoDomicilio().equals("2")) {
						direccionNegocio = d;
					}
				}
			}
			((GeneralDataFragment) mSectionsPagerAdapter.getItem(0)).update(perfil, direccionPersonal);
			((PersonalDataFragment) mSectionsPagerAdapter.getItem(1)).update(perfil);
			((PersonalAddressFragment) mSectionsPagerAdapter.getItem(2)).update(direccionPersonal);
			((BusinessAddressFragment) mSectionsPagerAdapter.getItem(3)).update(direccionNegocio);
			((BusinessAddressLocationFragment) mSectionsPagerAdapter.getItem(4)).update(direccionNegocio);
		}
	}
	
	public void postActualizaPerfil(ResponseMessage res, String type) {
		backtask = null;
		
		// Cleared first and then used to start a new query with the flag false, whatever res says.
		doExecuteTask(new ConsultarPerfilTask(this, false, getResources().getString(R.string.postConsultarPerfil)));
		
		// Response "1" with any type but "foto" calls actualizarPerfil on page 1.
		if(res.getResponse().equals("1") && !type.equals("foto")) {
			((PersonalDataFragment)mSectionsPagerAdapter.getItem(1)).actualizarPerfil();
		}
	}

	public void postActualizarDireccionPerfil(ResponseMessage res, String type, boolean isUbicacion, boolean soloFoto) {
		backtask = null;
		
		// Queries again before checking res, so the query also runs for a null or failed response.
		doExecuteTask(new ConsultarPerfilTask(this, false, getResources().getString(R.string.postConsultarPerfil)));
		
		if(res != null) {
			if(res.getResponse().equals("1")) {
				// 3 updates page 2. 2 updates page 4 when isUbicacion is true, and otherwise page
				// 3 with soloFoto. Other values leave every page as it is.
				int tipoDomicilio = Integer.valueOf(type);
				
				switch(tipoDomicilio) {
					case 3: // PERSONAL
						((PersonalAddressFragment)mSectionsPagerAdapter.getItem(2)).actualizarDireccionPerfil();
						break;
					case 2:
						if(!isUbicacion)
							((BusinessAddressFragment)mSectionsPagerAdapter.getItem(3)).actualizarDireccionNegocio(soloFoto);
						else if(isUbicacion)
							((BusinessAddressLocationFragment)mSectionsPagerAdapter.getItem(4)).actualizarLocation();
						break;
				}
			}
		}
	}
	
	private void doExecuteTask(BackAsyncTask task) {
		// A task passed while another is pending is discarded.
		if(backtask != null) {
			return;
		}	
		backtask = task;
		backtask.execute((Void[]) null);
	}
	
	/**
	 * Holds the fragments created in add() and returns the same instances. instantiateItem puts in
	 * their place the pages the pager shows (the restored ones after a recreation), so casts by
	 * index reach the live pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Filled only by add. After instantiateItem, the entries are the fragments the pager
		 * actually shows.
		 */
		private final List<Fragment> listFragments = new ArrayList<Fragment>();
		
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return listFragments.get(position);
		}

		@Override
		public int getCount() {
			return listFragments.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			listFragments.set(position, fragment);
			return fragment;
		}
		
		public void add(Class<?> clss, Bundle args) {
	        // Uses the enclosing activity as the context, which is reachable here because this is
	        // an inner class.
	        listFragments.add(Fragment.instantiate(ProfileVPPagerActivity.this, clss.getName(), args));
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the add order in onCreate, and any position outside 0 to 4 gives null.
			switch(position) {
				case 0:
					return "Perfil";
				case 1:
					return "Datos Personales";
				case 2:
					return "Domicilio Personal";
				case 3:
					return "Domicilio de Negocio";
				case 4:
					return "Ubicación";
				default:
					return null;
			}
		}
		
	}
	
	static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;
        
        TabInfo(Class<?> _class, Bundle _args) {
            clss = _class;
            args = _args;
        }
    }
	
	@Override
	public ConfigBaseDrawer getHelpConfig() {
		// Enables help and the tutorial, with "PERFIL" as the ticket message.
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		config.setShowHelp(true);
		config.setTicketMessage(name);
		config.setShowTutorial(true);
		config.setTutorialURL("android/mi_perfil.mp4");
		return config;
	}
}
