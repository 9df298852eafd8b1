/*
 * Stand-in for the cocos2d-x engine's JS bridge (a host program, not rebuilt here): there is no
 * script engine, so each JS string the game would evaluate is printed as "JS> <string>" and kept.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        evaluated.add(value);
        System.out.println("JS> " + value);
        return 0;
    }
}
