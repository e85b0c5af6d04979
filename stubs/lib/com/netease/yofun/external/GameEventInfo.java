/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external;

public class GameEventInfo {

    public static class GameEventInfoBuilder {
        public GameEventInfoBuilder roleId(String roleId) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder roleName(String roleName) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder serverId(String serverId) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder serverName(String serverName) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder roleType(String roleType) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder partyName(String partyName) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder powerNum(long powerNum) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder gameVipLevel(int gameVipLevel) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder gameMoney(long gameMoney) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            throw new UnsupportedOperationException("[core]");
        }

        public GameEventInfo build() {
            throw new UnsupportedOperationException("[core]");
        }
    }
}
