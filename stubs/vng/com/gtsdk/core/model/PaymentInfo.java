/*
 * Stand-in for VNG GTSDK's payment request (vng.com.gtsdk.core.model.PaymentInfo).
 */
package vng.com.gtsdk.core.model;

public class PaymentInfo
{
    private String userID;
    private String serverID;
    private String addInfo;
    private double amount;
    private String appTransID;
    private String itemID;
    private String roleID;
    private String itemDisplayName;

    public void setUserID(String userID) { this.userID = userID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setAddInfo(String addInfo) { this.addInfo = addInfo; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setAppTransID(String appTransID) { this.appTransID = appTransID; }
    public void setItemID(String itemID) { this.itemID = itemID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setItemDisplayName(String itemDisplayName) { this.itemDisplayName = itemDisplayName; }

    public String getItemID()
    {
        return itemID;
    }

    @Override
    public String toString()
    {
        return "user=" + userID + " server=" + serverID + " role=" + roleID + " item=" + itemID
                + " (" + itemDisplayName + ") amount=" + amount + " transaction=" + appTransID
                + " addInfo=" + addInfo;
    }
}
