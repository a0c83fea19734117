// Stand-in for the channel SDK's player-data events. Unity sends the index into values().
package com.qdazzle.commonsdk;

public enum GAME_ACTION
{
    LOAD_RESOURCE,
    LOGIN_GAME,
    SELECT_SERVER,
    ENTER_SERVER,
    CREATE_ROLE,
    ROLE_LEVEL_UP
}
