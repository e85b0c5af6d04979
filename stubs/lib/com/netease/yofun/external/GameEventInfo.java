/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through: a role
 * event as the game reports it.
 */
package com.netease.yofun.external;

public class GameEventInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public int roleLevel;
    public String roleType;
    public String partyName;
    public long powerNum;
    public int gameVipLevel;
    public long gameMoney;
    public GameEventType eventType;

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder roleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public GameEventInfoBuilder roleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public GameEventInfoBuilder serverId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public GameEventInfoBuilder serverName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameEventInfoBuilder roleType(String roleType) {
            info.roleType = roleType;
            return this;
        }

        public GameEventInfoBuilder partyName(String partyName) {
            info.partyName = partyName;
            return this;
        }

        public GameEventInfoBuilder powerNum(long powerNum) {
            info.powerNum = powerNum;
            return this;
        }

        public GameEventInfoBuilder gameVipLevel(int gameVipLevel) {
            info.gameVipLevel = gameVipLevel;
            return this;
        }

        public GameEventInfoBuilder gameMoney(long gameMoney) {
            info.gameMoney = gameMoney;
            return this;
        }

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            info.eventType = eventType;
            return this;
        }

        public GameEventInfo build() {
            return info;
        }
    }
}
