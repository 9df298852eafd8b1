/*
 * Registers as module h5game; on load it switches the shared H5GameManager on only if config
 * YSDK_H5GAME_SWITCH reads true (default false).
 */
package com.bravavik.android.h5game;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ModuleBase;

public class H5GameModule extends ModuleBase {

	public H5GameModule(){
		this.moduleName = "h5game";
	}
	
	@Override
	public void onLoad() {
		super.onLoad();
		if(com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_H5GAME_SWITCH", false)){
			H5GameManager.getInstance().enabled = true;
		}else{
			Logger2.logWithTag("YSDK H5GAME", "H5GameModule is closed");
		}
	}
	
}
