/*
 * Relative request paths, one per server action, grouped by feature: login, shop access, turnover
 * and sales statistics, device and router management, members, loss orders, staff logs, push,
 * order lookup and job permissions. None holds a scheme or host, so each forms a full URL only
 * once combined with a base address. Each must match the server's path exactly, including letter
 * case, which varies between entries. Leading parts differ too: most start with Api/, others with
 * router/, device/, shop/, version/ or Orderstatistics/, and two start with a slash.
 */
package net.britevel.app.constant;

public class URLMethod {
    /**
     * Starts with a slash and uses the capitalized Entrance, unlike LOGIN_lOGIN below; the same
     * holds for LOGIN_UPDATE_PASSWORD.
     */
    public static final String LOGIN_SEND_MESSAGE = "/Entrance/sendCode";
    public static final String LOGIN_lOGIN = "entrance/login";
    public static final String LOGIN_UPDATE_PASSWORD = "/Entrance/doForgot";
    /**
     * Shop access list; BRAND_ACCESS_LIST below spells the controller Chooseshop, so the two
     * differ in case.
     */
    public static final String ACCESSLIST = "Api/ChooseShop/accesslist";
    public static final String BRAND_ACCESS_LIST = "Api/Chooseshop/getBrandNaviList";
    public static final String GET_BRAND_STAT = "Api/Turnover/getBrandStat";
    public static final String GET_BRAND_STAT_BY_SHOPIDS = "Api/Turnover/getBrandStatByShopIds";
    public static final String GET_BRAND_TURNOVER_STAT = "Api/Turnover/getBrandTurnoverStat";
    public static final String GET_BRAND_TURNOVER_STAT_BY_SHOPIDS = "Api/Turnover/getBrandTurnoverStatByShopIds";
    //首页
    public static final String HOME_STATISTICS = "Api/Turnover/getHomeData";

    //设备管理
    public static final String GET_DEVICELIST = "router/getDeviceList"; //获取设备列表
    public static final String CHANGE_DEVICETYPE = "device/changeDeviceType"; //切换设备类型
    public static final String GET_ALARMDEVICE = "device/getAlarmDevice"; //告警设备列表
    public static final String SET_BLACKLIST = "device/setBlackList"; //设置黑名单
    public static final String GET_ALARMDEVICE_COUNT = "device/getAlarmCount"; //告警列表数量
    //路由器设备管理
    public static final String ROUTER_POLLING = "router/router/routerPolling"; //轮询
    public static final String ROUTER_SHOPFIG = "router/router/getShopConfiguration"; //获取门店配置
    public static final String ROUTER_GETWIFI = "router/getWifi"; //获取wifi配置
    public static final String ROUTER_SETWIFI = "router/setWifi"; //设置wifi配置
    public static final String ROUTER_BLACKLIST = "router/getBlackList"; //获取黑名单列表
    public static final String ROUTER_GETALARM = "router/getAlarmSetting"; //获取告警设置
    public static final String ROUTER_SETALARM = "router/setAlarmConfig"; //设置告警
    public static final String ROUTER_GETREBOOT = "router/getRebootPlan"; //获取计划
    public static final String ROUTER_SETREBOOTPLAN = "router/setRebootPlan"; //设置计划
    public static final String ROUTER_GETINTRANET = "router/getIntranet"; //获取路由器内网ip
    public static final String ROUTER_SETLAN = "router/setLan"; //设置路由器内网ip
    public static final String ROUTER_STATUS = "router/router/getRouterStatus"; //告警配置状态
    public static final String ROUTER_REBOOT = "router/reboot"; //立即重启
    public static final String SET_ROUTER_PASSWORD = "router/setPassword"; //重置密码



    //菜品销售Api
    public static final String CATEGORY_STATISTICS = "Api/Turnover/getCateList"; //获取品类统计
    public static final String CATEGORY_STATISTICS_DETAIL = "Api/Turnover/getCateStatDetail"; //获取品类统计详情
    public static final String CATEGORY_STATISTICS_DETAIL_DETAIL = "Api/Turnover/getCateDetail"; //分类销售统计详情用详情
    public static final String GOODS_STATISTICS = "Api/Turnover/getGoodsStatistic"; //获取菜品统计
    public static final String GOODS_STATISTICS_DETAIL = "Api/Turnover/getGoodsDetail"; //获取菜品统计详情
    public static final String GOODS_PACKAGESTATISTICS = "Api/Turnover/getPackageStatistic"; //套餐统计
    public static final String GET_PACKAGEDETAIL = "Api/Turnover/getPackageDetail"; //套餐统计详情


    //客流量Api
    public static final String RETURN_STATISTICS = "Api/Turnover/getReturnList"; //获取返单统计
    public static final String GET_RETURNDETAIL = "Api/Turnover/getReturnDetail"; //返单量统计
    public static final String GET_RETURNLOG = "Api/Turnover/getReturnLog"; //获取返单日志


    //桌台统计Api
    public static final String TABLE_STATISTICS = "Api/Turnover/getAreaStatistic"; //获取区域统计
    /**
     * Despite its PAY prefix, this path requests area detail, the detail view for
     * TABLE_STATISTICS.
     */
    public static final String PAY_STATISTICS_DETAIL = "Api/Turnover/getAreaDetail"; //获取区域统计详情
    public static final String TABLES_STATISTICS = "Api/Turnover/getTableStatistic"; //获取桌台统计
    public static final String TABLES_STATISTICS_DETAIL = "Api/Turnover/getTableDetail"; //获取桌台统计详情
    /**
     * The two preferential constants differ by a few letters in name; PREFERESTART maps to
     * getPreferentialStat and PREFERENTIAL to getPreferentialAnal.
     */
    public static final String GET_PREFERESTART_ANAL = "Api/Turnover/getPreferentialStat"; //获取优惠分析
    public static final String GET_PREFERENTIAL_ANAL = "Api/Turnover/getPreferentialAnal"; //获取优惠分析详情

    //员工Api
    public static final String GET_STAFF_LIST = "shop/getStaffList"; //商家员工
    public static final String PERSON_STATISTICS = "Api/Turnover/getPersonStatistic"; //获取员工统计
    public static final String PERSON_STATISTICS_DETAIL = "Api/Turnover/getPersonDetail"; //人员统计详情

    //营业Api
    public static final String PAY_STATISTICS = "Api/Turnover/getPayStatistic"; //获取支付统计

    //会员Api
    public static final String VIPACTIVE_STATISTICS = "Api/vip/getVipActive"; //获取会员活跃度统计
    /**
     * Named for levels, but this path requests cumulative member stats; the level breakdown is
     * VIPLEVEL_STATISTICS_LEVEL.
     */
    public static final String VIPLEVEL_STATISTICS = "Api/vip/getCumulative"; //获取会员累计统计
    public static final String VIPLEVEL_STATISTICS_LEVEL = "Api/Vip/getStatisticsByLevel"; //累计等级统计
    public static final String VIPLEVEL_STATISTICS_DETAIL = "Api/Vip/getShopMemberLevel"; //各会员详情
    /**
     * Grouped with the member paths although this one requests turnover statistics.
     */
    public static final String TURNOVER_GETLIST = "Api/Turnover/getTurnoverStat"; //获取营业统计
    public static final String ORDER_GETLIST = "Api/order/getList"; //获取会员流水列表
    public static final String MEMBER_ALLDATA = "Api/Vip/getMember"; //获会员敞口数据

    //打包
    public static final String GET_VERSION = "version/apk"; //获取版本号

    //WasteOrder 耗损单
    public static final String WASTEORDER_STATISTICS = "Api/wasteorder/getList"; //获取耗损单列表


    //打印员工日志
    public static final String STAFFLOG_LIST = "Api/StaffLog/getList"; //打印员工日志
    public static final String STAFFLOG_LISTDETAIL = "Api/Stafflog/getListDetail"; //打印员工日志

    //员工列表
    public static final String STAFF_LIST = "Api/StaffLog/getList"; //打印员工日志


    public static final String PUSH_REGISTRATION_DEVICE = "Api/Push/registrationDevice"; //注册推送设备
    public static final String PUSH_DEREGISTER = "Api/Push/deregister"; //消除账户与设备的绑定
    public static final String PUSH_GET_REPORTLIST = "Api/Report/getReportList"; //报警列表
    public static final String PUSH_SET_REPORTSTATUS = "Api/Report/setReportStatus"; //设置报警状态


    /**
     * Order lookup paths carry no Api/ prefix, unlike the Turnover statistics paths.
     */
    public static final String GET_ORDERLIST_BY_CONDITION = "Orderstatistics/getOrderListByCondition"; //按条件获得订单列表
    public static final String GET_CONDITION = "Orderstatistics/getCondition"; //查询条件
    public static final String ORDER_DETAIL = "Orderstatistics/getByOid"; //流水详情

    //权限与职位
    public static final String JOB_PERISSIONS = "Api/chooseshop/permissions"; //所有权限
    public static final String JOB_SETPERISSIONS = "Api/chooseshop/setPermissions"; //设置权限(单个保存)
    public static final String JOB_LIST = "Api/chooseshop/getJobList"; //职位列表

}
