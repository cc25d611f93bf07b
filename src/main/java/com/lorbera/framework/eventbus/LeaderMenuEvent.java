/*
 * Mutable event carrying a menu name and an int type, set in the constructor and changeable later;
 * the code gives type values no meaning.
 */
package com.lorbera.framework.eventbus;

/**
 * 工作角色菜单事件
 */
public class LeaderMenuEvent {
    private String menuName;
    private int type;

    public LeaderMenuEvent(String menuName, int type) {
        this.menuName = menuName;
        this.type = type;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
