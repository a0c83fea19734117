// Stand-in for the channel SDK's payment order.
package com.qdazzle.commonsdk;

public class PayData
{
    public int price;
    public int amount;
    public String roleId;
    public String userId;
    public String serverId;
    public String userName;
    public String roleName;
    public String serverName;
    public String moneyName;
    public float exchange;
    public String desc;
    public String order;
    public String extra;

    @Override
    public String toString() {
        return "price=" + price + " amount=" + amount + " roleId=" + roleId + " userId=" + userId
            + " serverId=" + serverId + " userName=" + userName + " roleName=" + roleName
            + " serverName=" + serverName + " moneyName=" + moneyName + " exchange=" + exchange
            + " desc=" + desc + " order=" + order + " extra=" + extra;
    }
}
