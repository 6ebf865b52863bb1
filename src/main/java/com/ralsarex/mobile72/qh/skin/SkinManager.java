/*
 * Keeps a per-account skin choice as an integer index in shared preferences and maps view ids to
 * the drawable for that skin. A lazily created singleton opens a preferences file named SKIN_PREF
 * plus the current account name. With no account, the preferences stay null, reads fall back to
 * blue, and writes first retry opening the file. The static helpers find a view, ask
 * getCurrentSkinRes for the drawable matching its id and set it as the background. After the
 * account changes, call refreshPersist, or the singleton keeps using the previous account's file.
 */
package com.ralsarex.mobile72.qh.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Account;

/**
 * 皮肤管理（主题切换用）
 * 
 */
public class SkinManager
{

    /**
     * Shared by every static helper; it is created on the first getinstance call and kept for the
     * life of the process.
     */
    private static SkinManager instance = null;
    
    private Context mContext;
    
    /**
     * Prefix of the per-account preferences file name, e.g. account "abc" uses file
     * "skinsettingabc".
     */
    public static final String SKIN_PREF = "skinsetting";

    /**
     * 皮肤颜色
     */
    private static final int SHIN_TYPE_BLUE = 0; // 蓝色
    private static final int SHIN_TYPE_ORANGE = 1; // 橙色
    private static final int SHIN_TYPE_GREEN = 2; // 绿色
    
    /**
     * Number of entries each resource array must hold; a stored skin type at or above this value
     * is treated as blue.
     */
    private static final int SHIN_COUNT = 3;
    
    /**
     * Null when no account existed at construction or at the last refreshPersist; getSkinType and
     * setSkinType both check for that.
     */
    public SharedPreferences skinSettingPreference;
    
    /**
     * Each array is indexed by skin type, with 0 blue, 1 orange and 2 green, so entries must keep
     * that order and number SHIN_COUNT.
     */
    private int[] res_splash = new int[] {R.drawable.app_page_bg,R.drawable.app_page_bg_orange,R.drawable.app_page_bg_green};
    private int[] res_title = new int[] {R.drawable.title_bg_bar,R.drawable.title_bg_bar_orange,R.drawable.title_bg_bar_green};
    private int[] res_main_title = new int[] {R.drawable.main_title_bg,R.drawable.main_title_bg_orange,R.drawable.title_bg_bar_green};
    private int[] res_pic = new int[] {R.drawable.main_title_bg2,R.drawable.main_title_bg_orange2,R.drawable.title_bg_bar_green2};
    
    private int[] res_main_grid_item_bg = new int[] {R.drawable.main_grid_item_bg,R.drawable.main_grid_item_bg_orange,R.drawable.main_grid_item_bg_green};

    
    /**
     * Captures the context so refreshPersist can reopen the preferences later for a different
     * account.
     */
    private SkinManager(Context context)
    {
    	mContext=context;
    	Account acc=SchoolApp.getInstance().getAccountManager().getAccount();
    	if(acc!=null)
    	{
        skinSettingPreference = context.getSharedPreferences(
                SKIN_PREF+acc.getAccountName(), Context.MODE_PRIVATE);
    	}
    }

    /**
     * This method is not synchronized, and only the first caller's context is kept. Every static
     * helper passes the application instance.
     */
    public static SkinManager getinstance(Context context)
    {
        if (instance == null)
        {
            instance = new SkinManager(context);
        }
        return instance;
    }
    
    /**
     * Reopens the preferences under the account that is current now. If no account is logged in,
     * the previous file stays in use.
     */
    public void refreshPersist(){
    	if(SchoolApp.getInstance().getAccountManager().getAccount()!=null){
    		skinSettingPreference = mContext.getSharedPreferences(
    	                SKIN_PREF+SchoolApp.getInstance().getAccountManager().getAccount().getAccountName(), Context.MODE_PRIVATE);
    	}
    }
    
    /**
     * 获取皮肤对应颜色
     * 
     * @return
     */
    public int getSkinType()
    {
        // Stored values come back as they are, with no range check here; getCurrentSkinRes clamps
        // them.
        return skinSettingPreference != null ? skinSettingPreference.getInt("skin_type",
                SHIN_TYPE_BLUE) : SHIN_TYPE_BLUE;
    }
    
    /**
     * 设置皮肤颜色
     * @param skinType
     */
    public void setSkinType(int skinType)
    {
        // Gives an account that logged in after construction a chance to get a preferences file
        // before the write.
        if (skinSettingPreference == null)
        {
            refreshPersist();
        }
        // With no account there is no preferences file to store the skin in.
        if (skinSettingPreference == null)
        {
            return;
        }
        SharedPreferences.Editor editor = skinSettingPreference.edit();
        editor.putInt("skin_type", skinType);
        // commit writes synchronously, so the new skin is stored before this method returns.
        editor.commit();
    }
    
    public int getCurrentSkinRes(int viewid){
    	int skinResid=0;
    	int current_skin=getSkinType();
    	// A stored value at or above SHIN_COUNT falls back to blue, e.g. a stored 5 gives index 0
    	// and the blue drawables.
    	if(current_skin>=SHIN_COUNT) current_skin=0;
    	// An unknown view id leaves the result at 0; the helpers pass that to
    	// setBackgroundResource, which removes the background.
    	switch(viewid)
    	{
    	case  R.id.main_title:
    		skinResid=res_main_title[current_skin];
    		break;
    	case R.id.pager:
    	case R.id.ll_login:
    	case R.id.ll_splash:
    	case R.id.app_bg:
    		skinResid=res_splash[current_skin];
    		break;
    	case R.id.sendhomeworkByPic:
    		skinResid=res_pic[current_skin];
    		break;
    	case R.id.sendhomeworkByVoice:
    	case R.id.commen_title:
    	case R.id.layout_page:
    		skinResid=res_main_title[current_skin];
    		break;
    	case R.id.main_grid_item_bg:
    		skinResid=res_main_grid_item_bg[current_skin];
			break;
			default :
				break;
    	}
    	return skinResid;
    }
    
    /**
     * Stores the theme for the current account through the singleton; it does nothing if no
     * account is logged in.
     */
    public static void setCurrentTheme(int theme)
    {
        SkinManager.getinstance(SchoolApp.getInstance()).setSkinType(theme);
    }
    
    public static int getCurrentTheme()
    {
        return SkinManager.getinstance(SchoolApp.getInstance()).getSkinType();
    }
    
    /**
     * Looks the view up in the activity's layout and skips it silently if it is absent.
     */
    public static void SetBackground(Activity context,int viewid)
    {
    	View view=context.findViewById(viewid);
    	if(view!=null)
    	{
    		view.setBackgroundResource(SkinManager.getinstance(SchoolApp.getInstance()).getCurrentSkinRes(viewid));
    	}
    }
    
    /**
     * Same as SetBackground, but it searches under the given view instead of an activity.
     */
    public static void SetViewBackground(View v,int viewid)
    {
    	View view=v.findViewById(viewid);
    	if(view!=null)
    	{
    		view.setBackgroundResource(SkinManager.getinstance(SchoolApp.getInstance()).getCurrentSkinRes(viewid));
    	}
    }

}
