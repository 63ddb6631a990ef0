/*
 * Shows a two-tab wallet screen. onCreate inflates the layout, looks up the toolbar, pager and tab
 * strip, and builds the tab titles. It then fills a pager adapter with an earning page and a
 * transaction page. The tab strip is bound to the pager only after the adapter is set, so it takes
 * its labels from getPageTitle. A banner view held by AdUtils is loaded on create, then destroyed
 * and cleared on destroy.
 */
package com.cysatra.quiztopia.earning

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cysatra.quiztopia.R
import com.cysatra.quiztopia.ads.AdUtils
import com.google.android.material.tabs.TabLayout

@Suppress("DEPRECATION")
class EarningActivity : AppCompatActivity() {
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var toolbar: Toolbar? = null
    lateinit var tabs: Array<String>
    var activity: Activity? = null
    var adapter: ViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earning)

        // Must run before setupViewPager and setSupportActionBar, which dereference the views
        // found here.
        getAllWidgets()

        activity = this

        // Must be filled before setupViewPager, which reads indices 0 and 1 as page titles.
        tabs = arrayOf(getString(R.string.my_earning), getString(R.string.transaction))

        setupViewPager(viewPager)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.wallet)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        tabLayout!!.setupWithViewPager(viewPager)
        // A color of 0 is fully transparent ARGB, so the selected-tab underline is not visible.
        tabLayout!!.setSelectedTabIndicatorColor(0)

        AdUtils.loadFacebookBannerAds(this)

    }

    fun getAllWidgets() {
        toolbar = findViewById(R.id.toolBar)
        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tabs)
    }

    private fun setupViewPager(viewPager: ViewPager?) {
        adapter = ViewPagerAdapter(supportFragmentManager)

        // Fragment and title are added as a pair, so position n in both lists describes the same
        // page.
        adapter!!.addFrag(EarningFragment(), tabs[0])
        adapter!!.addFrag(TransactionFragment(), tabs[1])

        viewPager!!.adapter = adapter
    }

    class ViewPagerAdapter(manager: FragmentManager?) :
        FragmentStatePagerAdapter(manager!!) {
        /**
         * Read by getItem and getCount, so a position outside 0 until size throws
         * IndexOutOfBoundsException.
         */
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()


        override fun getItem(position: Int) = mFragmentList[position]

        override fun getCount() = mFragmentList.size

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int) = mFragmentTitleList[position]

        // Forces the pager to recreate pages whenever the data set changes
        override fun getItemPosition(obj: Any) = POSITION_NONE
    }

    override fun onSupportNavigateUp(): Boolean {
        // The Up button simply closes this activity.
        finish()
        return true
    }

    override fun onDestroy() {
        // Destroys the banner before clearing the field, so the shared reference does not outlive
        // this activity.
        if(AdUtils.mAdView != null) AdUtils.mAdView!!.destroy()
        AdUtils.mAdView = null
        super.onDestroy()
    }
}
