// Stand-in for the user store of the app's (unserved) backend: one user's record and state, kept in
// memory by BackendServer. The public fields are the record the server sends for getUserInfo,
// getWithdrawalCondition and getInvitedFriend (the field names of the app's InvitedFriend bean);
// the transient ones are server-side state that Gson leaves out.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {
    public String userId;
    public String inviteCode;
    public String userImei;
    public String nickname;
    public String avatar = "";
    public String wechatName = "";
    public String wechatOpenId;
    public String wechatUnionId;
    public String inviteUserId = "0";
    public String inviteUserNickname = "";
    public String createAt;
    public String levelId = "1";
    public String levelName;
    public double upgradeProgress;
    public int goldCoin;
    public int gatherGoldCoin;
    public double wallet;
    public int mammons;
    public int loginDays;
    public int inviteNum;
    public int signInDays;
    public boolean signIn;
    public int totalViews;
    public int withdrawalViews;

    // Server-side state.
    transient int level = 1;
    transient int levelCoins;
    transient long lastLoginDay;
    transient long startAt;
    transient long invitedAt;
    transient long signDay = Long.MIN_VALUE;
    transient int signCycle;
    transient int stageViews;
    transient long lastRedbagAt = Long.MIN_VALUE;
    transient long lastMammonAt = Long.MIN_VALUE;
    transient final Map<String, Rec> coinLogs = new LinkedHashMap<>();
    transient final Map<String, Rec> redbags = new LinkedHashMap<>();
    transient final Map<String, Rec> mammonGifts = new LinkedHashMap<>();
    transient final Map<String, Rec> watches = new LinkedHashMap<>();
    transient final Map<String, Rec> jobs = new LinkedHashMap<>();
    transient final List<Rec> earnings = new ArrayList<>();
    transient final List<Rec> withdrawals = new ArrayList<>();
    transient final Set<String> mealClaims = new HashSet<>();
    transient final Set<String> paidStages = new HashSet<>();

    /** One server record: a gathered-coin log, red packet, mammon gift, video watch, job, earning slot or withdrawal. */
    static class Rec {
        final String id;
        final long at;
        String ref;
        double value;
        boolean claimed;
        boolean doubled;

        Rec(String id, long at, double value) {
            this.id = id;
            this.at = at;
            this.value = value;
        }
    }
}
