/*
 * Declares the server's endpoints as Retrofit methods. Every method is a POST whose body is a
 * parameter map, which the Gson converter writes as a JSON object, and every reply is wrapped in
 * HttpBaseBean with typed data inside. Paths are relative, so they resolve under the base URL from
 * RetrofitFactory, and those starting with adpro and those starting with goldmouse go to the same
 * host. A returned Call sends nothing until it is enqueued or executed, for example through
 * BaseCallback, which unwraps the envelope and passes the data on.
 */
package com.zalvolia.gdmouse.http;

import com.zalvolia.gdmouse.been.AdConfigInfo;
import com.zalvolia.gdmouse.been.AppAdInfo;
import com.zalvolia.gdmouse.been.CountdownRedbag;
import com.zalvolia.gdmouse.been.ExChangeList;
import com.zalvolia.gdmouse.been.ExChangeSignUpData;
import com.zalvolia.gdmouse.been.InvitedFriend;
import com.zalvolia.gdmouse.been.Login;
import com.zalvolia.gdmouse.been.MakingUser;
import com.zalvolia.gdmouse.been.MyCoin;
import com.zalvolia.gdmouse.been.ReWardTask;
import com.zalvolia.gdmouse.been.RunningTask;
import com.zalvolia.gdmouse.been.SettingConfig;
import com.zalvolia.gdmouse.been.SignIn;
import com.zalvolia.gdmouse.been.StormPass;
import com.zalvolia.gdmouse.been.StormPassInfo;
import com.zalvolia.gdmouse.been.StormPassRetard;
import com.zalvolia.gdmouse.been.TeamInfo;
import com.zalvolia.gdmouse.been.UserInfo;
import com.zalvolia.gdmouse.been.UserLevel;
import com.zalvolia.gdmouse.been.Version;
import com.zalvolia.gdmouse.been.VideoRedPacket;
import com.zalvolia.gdmouse.been.WelcomeGold;
import com.zalvolia.gdmouse.been.Welfare;
import com.zalvolia.gdmouse.been.WithdrawalCondition;
import com.zalvolia.gdmouse.been.WithdrawalRule;
import com.zalvolia.gdmouse.been.WorkTask;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit implements this interface at run time through create in RetrofitFactory. The generic
 * argument of each return type tells Gson how to read the data field: a List yields a parsed list
 * of beans, Integer and Double yield numbers, and Object leaves the data in Gson's generic form of
 * maps, lists, strings and doubles, which cannot be cast to a bean. The parameter maps are
 * ConcurrentHashMap, which rejects null keys and values, so an absent parameter has to be left out
 * of the map rather than put as null.
 */
public interface IRetrofitServer {

    /**
     * 用户登录接口
     */
    @POST("adpro/auth/goldmouse/login")
    Call<HttpBaseBean<Login>> login(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 微信绑定接口
     */
    @POST("goldmouse/user/wechat/bind")
    Call<HttpBaseBean<Object>> bindWeChat(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取用户信息
     */
    @POST("goldmouse/user/info")
    Call<HttpBaseBean<UserInfo>> getUserInfo(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取自己邀请的用户
     */
    @POST("goldmouse/user/invite/list")
    Call<HttpBaseBean<List<InvitedFriend>>> getInvitedFriend(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 收集金币
     */
    @POST("goldmouse/user/gather/gold/coin/v2")
    Call<HttpBaseBean<MyCoin>> gatherGoldCoin(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 收集金币加倍
     */
    @POST("goldmouse/user/gather/gold/coin/v2/double")
    Call<HttpBaseBean<MyCoin>> gatherDoubleGoldCoin(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 保存邀请用户
     */
    @POST("goldmouse/user/invite/user/add")
    Call<HttpBaseBean<Object>> saveUserInvite(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取任务列表
     */
    @POST("goldmouse/user/task/list")
    Call<HttpBaseBean<List<WorkTask>>> getWorkTask(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 开始执行任务
     */
    @POST("goldmouse/user/task/save")
    Call<HttpBaseBean<Object>> startWorkTask(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取正在执行的任务
     */
    @POST("goldmouse/user/task/running")
    Call<HttpBaseBean<RunningTask>> getRunningWorkTask(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取奖励
     */
    @POST("goldmouse/user/task/reward")
    Call<HttpBaseBean<ReWardTask>> getReWardTask(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取奖励后的双倍
     */
    @POST("goldmouse/user/task/reward/double")
    Call<HttpBaseBean<ReWardTask>> getReWardTaskDouble(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 兑换接口-获取已报名信息
     */
    @POST("goldmouse/user/exchange/signedUp")
    Call<HttpBaseBean<ExChangeSignUpData>> getExChangeSignUpData(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 兑换列表接口
     */
    @POST("goldmouse/user/exchange/list")
    Call<HttpBaseBean<List<ExChangeList>>> getExchangeList(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 获取每日金币
     */
    @POST("goldmouse/everyday/gold/coin")
    Call<HttpBaseBean<Integer>> getEveryDayCoin(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 掘金用户列表接口
     */
    @POST("goldmouse/user/making/money/list")
    Call<HttpBaseBean<List<MakingUser>>> getMakingMoneyUserList(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 掘金用户列表接口(历史记录)
     */
    @POST("goldmouse/user/making/money/history/list")
    Call<HttpBaseBean<List<MakingUser>>> getMakingMoneyHistoryUserList(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取用户等级列表
     */
    @POST("goldmouse/level/list")
    Call<HttpBaseBean<List<UserLevel>>> getUserLevel(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取福利任务列表
     */
    @POST("goldmouse/welfare/list")
    Call<HttpBaseBean<List<Welfare>>> getWelfareTask(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 关卡列表
     */
    @POST("goldmouse/user/stage/list/extend")
    Call<HttpBaseBean<List<StormPass>>> getStormPass(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 关卡条件信息
     */
    @POST("goldmouse/user/stage/condition/info")
    Call<HttpBaseBean<StormPassInfo>> getStormPassInfo(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 关卡通关接口
     */
    @POST("goldmouse/user/stage/pass")
    Call<HttpBaseBean<StormPassRetard>> passStage(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 签到接口
     */
    @POST("goldmouse/user/sign/in")
    Call<HttpBaseBean<SignIn>> signIn(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 设置微信名称
     */
    @POST("goldmouse/user/team/wechatname/save")
    Call<HttpBaseBean<Object>> saveWchatName(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取提现条件信息
     */
    @POST("goldmouse/user/withdrawal/condition/info")
    Call<HttpBaseBean<WithdrawalCondition>> getWithdrawalCondition(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 提现规则接口
     */
    @POST("goldmouse/user/withdrawal/rule/list")
    Call<HttpBaseBean<List<WithdrawalRule>>> getWithdrawalRule(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取团队信息
     */
    @POST("goldmouse/user/team/info/intro")
    Call<HttpBaseBean<TeamInfo>> getTeamInfo(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取倒计时红包
     */
    @POST("goldmouse/countdown/redbag")
    Call<HttpBaseBean<CountdownRedbag>> getCountdownRedbag(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取广告配置信息
     */
    @POST("adpro/ads/config/info")
    Call<HttpBaseBean<List<AdConfigInfo>>> getAdConfigInfo(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 获取广告设置信息
     */
    @POST("adpro/ads/setting/info")
    Call<HttpBaseBean<AppAdInfo>> getAppAdInfo(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 提交视频奖励
     */
    @POST("goldmouse/watch/video/reward")
    Call<HttpBaseBean<Double>> commitVideoRedpacket(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 提交视频加倍奖励
     */
    @POST("goldmouse/watch/video/reward/double")
    Call<HttpBaseBean<Object>> getDoubleVideoRedBag(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取倒计时红包加倍
     */
    @POST("goldmouse/countdown/redbag/reward/double")
    Call<HttpBaseBean<Object>> getDoubleRedBag(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取提现奖励
     */
    @POST("goldmouse/user/withdrawal/reward")
    Call<HttpBaseBean<Object>> getWithdrawalVideo(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取徒弟详情
     */
    @POST("goldmouse/user/team/disciples/list")
    Call<HttpBaseBean<List<TeamInfo.DisciplesEntity>>> getDisciplesEntity(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 提现
     */
    @POST("goldmouse/user/withdrawal/save")
    Call<HttpBaseBean<Double>> withdrawalSave(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取版本更新信息
     */
    @POST("adpro/upgrade/version/newest")
    Call<HttpBaseBean<Version>> getVersionUpdate(@Body ConcurrentHashMap<String, Object> mPara);

    /**
     * 获取设置页面配置信息
     */
    @POST("adpro/upgrade/app/info")
    Call<HttpBaseBean<SettingConfig>> getSettingConfigInfo(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 获取金币礼包
     */
    @POST("goldmouse/mammon/task")
    Call<HttpBaseBean<WelcomeGold>> getWelcomeGold(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * 获取金币礼包加倍奖励
     */
    @POST("goldmouse/mammon/task/reward/double")
    Call<HttpBaseBean<Object>> getDoubleWelcomeGold(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * This path begins with a slash, so Retrofit resolves it from the host root instead of
     * appending it to the base URL's path. With either base URL in getBaseUrl, neither of which
     * carries a path, the result is the same, but a gdmouse.baseUrl override that has a path would
     * not be prefixed to this request. The reply's data is read as Object.
     */
    @POST("/goldmouse/user/mammon/use")
    Call<HttpBaseBean<Object>> useCoinGlod(@Body ConcurrentHashMap<String, Object> mPara);


    /**
     * Fetches the video red packet as a VideoRedPacket bean, while commitVideoRedpacket returns
     * only a Double and getDoubleVideoRedBag returns untyped data; all three share the
     * goldmouse/watch/video prefix.
     */
    @POST("goldmouse/watch/video")
    Call<HttpBaseBean<VideoRedPacket>> getVideoRedpacket(@Body ConcurrentHashMap<String, Object> mPara);
}
