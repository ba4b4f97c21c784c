/*
 * Process-wide holder of the role the player last reported: server, role, level and VIP, all kept
 * as strings that start empty. PayDialog reads the server id and role id from here when it creates
 * an order, so they are sent empty if no role was set.
 */
package com.dalverex.Jp.config;

/**
 * 当前角色信息
 */
public class CurrentRoleConfig {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object; the
     * fields themselves are plain and unsynchronized.
     */
    private static volatile CurrentRoleConfig instance;

    private String serverId = "";

    private String serverName = "";

    private String roleId = "";

    private String roleName = "";

    private String level = "";

    private String vip = "";

    public static CurrentRoleConfig getInstance() {
        if(instance == null) {
            synchronized (CurrentRoleConfig.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null) {
                    instance = new CurrentRoleConfig();
                }
            }
        }
        return instance;
    }

    private CurrentRoleConfig() {

    }

    /**
     * Puts every field back to an empty string rather than null, so readers after a reset get
     * empty strings.
     */
    public void reset() {
        serverId = "";
        serverName = "";
        roleId = "";
        roleName = "";
        level = "";
        vip = "";
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
