/*
 * Stand-in for VNG GTSDK's customer support request (vng.com.gtsdk.core.model.CustomerSupportInfo).
 */
package vng.com.gtsdk.core.model;

public class CustomerSupportInfo
{
    private String roleName;
    private String level;
    private String guild;
    private String content;
    private String serverId;

    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setLevel(String level) { this.level = level; }
    public void setGuild(String guild) { this.guild = guild; }
    public void setContent(String content) { this.content = content; }
    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getContent()
    {
        return content;
    }

    /** The request as the text of a support mail. */
    public String toMailText()
    {
        return "Role: " + roleName + "\nLevel: " + level + "\nGuild: " + guild
                + "\nServer: " + serverId + "\n\n" + content;
    }
}
