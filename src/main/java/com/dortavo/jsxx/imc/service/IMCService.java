package com.dortavo.jsxx.imc.service;

import com.dortavo.jsxx.imc.PushMsg;
import com.dortavo.jsxx.imc.bean.IM_Friend_SQ;
import com.dortavo.jsxx.imc.bean.IM_Group;
import com.dortavo.jsxx.imp.bean.IMMsg;

import eb.dao.DataAccessException;
import eb.dao.ResultSetData;
import eb.dao.paging.PagingResultSetData;
import eb.service.Service;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 即时通讯中心
 * 
 */
public interface IMCService extends Service {
	/**
	 * 申请添加好友
	 * 
	 * @param userid
	 *            好友 id
	 * @param yyyy
	 *            验证消息
	 * @throws Exception
	 */
	void applyMakeFriend(String userid, String yyyy) throws Exception;

	/**
	 * 添加好友同意方法
	 * 
	 * @param applyUserid
	 *            申请人
	 * @param accept
	 *            是否同意
	 * @param reason
	 *            理由
	 * @throws Exception
	 */
	void agreeMakeFriend(String applyUserid, boolean accept, String reason) throws Exception;

	/**
	 * 添加好友同意方法
	 * 
	 * @param applyUserid
	 *            申请人
	 * @param accept
	 *            是否同意
	 * @param reason
	 *            理由
	 * @throws Exception
	 */
	void agreeMakeFriend(String applyUserid, boolean accept, String reason, String ownerGroup) throws Exception;

	/**
	 * 获取好友列表
	 * 
	 * @return
	 * @throws Exception
	 */
	List<IM_Group> listFriend(String user1) throws Exception;

	/**
	 * 查询给定用户在线的好友列表
	 * 
	 * @param user1
	 * @return
	 * @throws Exception
	 */
	List<String> listOnlineFriend(String user1) throws Exception;

	/**
	 * 是否为好友
	 * 
	 * @param user1
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	boolean isFriend(String user1, String userid) throws Exception;

	/**
	 * 推送消息
	 * 
	 * @param msg
	 *            消息内容包
	 * @param users
	 * @return
	 * @throws Exception
	 */
	String pushMessage(PushMsg msg, List<String> users) throws Exception;

	/**
	 * 查询未到达消息列表
	 * 
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	ResultSetData queryUnreachedMsg(String userid) throws Exception;

	/**
	 * 接收离线消息
	 * 
	 * @param user1
	 * @param count
	 * @return
	 * @throws Exception
	 */
	List<IMMsg> listSession(String user1, int count) throws Exception;

	/**
	 * 接收给定时间后的离线消息
	 * 
	 * @param user1
	 * @param userAfterTime
	 * @return
	 * @throws Exception
	 */
	List<IMMsg> listSessionAfterTime(String user1, long userAfterTime) throws Exception;

	/**
	 * 获取好友申请的状态
	 * 
	 * @param userid
	 *            朋友id
	 * @return
	 * @throws Exception
	 */
	IM_Friend_SQ getFriendSq(String userid) throws Exception;

	/**
	 * 根据用户id列表查询好友申请状态
	 * 
	 * @param userIds
	 *            好友id列表
	 * @return
	 * @throws Exception
	 */
	Map<String, Short> listFriendSqzt(List<String> userIds) throws Exception;

	/**
	 * 取得消息记录
	 * 
	 * @param userid
	 * @param time
	 *            起始时间
	 * @param count
	 *            记录条数
	 * @return
	 * @throws Exception
	 */
	ResultSetData takeMsgRecords(String userid, long time, int count) throws Exception;

	/**
	 * 根据群id取得消息记录
	 * 
	 * @param qid
	 * @param time
	 *            起始时间
	 * @param count
	 *            记录条数
	 * @return
	 * @throws Exception
	 */
	ResultSetData takeMucRecords(String qid, long time, int count) throws Exception;

	/**
	 * 根据群id取得消息记录
	 * 
	 * @param qids
	 * @param time
	 *            起始时间
	 * @param count
	 *            记录条数
	 * @return
	 * @throws Exception
	 */
	ResultSetData takeMucRecords(Collection<String> qids, long time, int count) throws Exception;

	/**
	 * @param userId
	 * @param certificate
	 * @param token
	 * @param deviceId
	 * @return
	 * @throws Exception
	 */
	int iosLogin(String userId, String certificate, String token, String deviceId) throws Exception;

	/**
	 * @param userId
	 * @param token
	 * @return
	 * @throws Exception
	 */
	int iosLogout(String userId, String token) throws Exception;

	/**
	 * 介绍朋友
	 * 
	 * @param user1
	 * @param user2
	 * @param reason
	 *            理由
	 * @throws Exception
	 */
	void introduceMakeFriend(String user1, String user2, String reason) throws Exception;

	/**
	 * 同意或者拒绝别人介绍朋友的请求
	 * 
	 * @param applyUserid
	 * @param accept
	 * @param reason
	 * @throws Exception
	 */
	void agreeIntroduceMakeFriend(String applyUserid, boolean accept, String reason) throws Exception;

	/**
	 * 查询聊天记录
	 * 
	 * @param user1
	 *            查询人
	 * @param user2
	 *            对方id
	 * @param isPrevious
	 *            true：向前查找，false：向后查找
	 * @param relativeTime
	 *            查找起始时间
	 * @param limit
	 *            查找条数
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryMessage(String user1, String user2, boolean isPrevious, long relativeTime, int limit) throws Exception;

	/**
	 * 查询聊天记录
	 * 
	 * @param user1
	 *            查询人
	 * @param user2
	 *            对方id
	 * @param start
	 *            起始时间
	 * @param end
	 *            终止时间
	 * @param keyword
	 *            关键字
	 * @param pageNo
	 *            页码
	 * @param rows
	 *            每页行数
	 * @param types
	 *            消息类型
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryMessage(String user1, String user2, long start, long end, String keyword, int pageNo, int rows, String[] types) throws Exception;

	/**
	 * 查询聊天记录
	 * 
	 * @param user1
	 *            查询人
	 * @param user2
	 *            对方id
	 * @param start
	 *            起始时间
	 * @param end
	 *            终止时间
	 * @param keyword
	 *            关键字
	 * @param pageNo
	 *            页码
	 * @param rows
	 *            每页行数
	 * @param extraFlag
	 *            用户拓展标志
	 * @param types
	 *            消息类型
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	PagingResultSetData queryHistoryMessage(String user1, String user2, long start, long end, String keyword, int pageNo, int rows, boolean extraFlag, String[] types)
			throws Exception;

	/**
	 * 查询聊天记录
	 * 
	 * @param user1
	 *            查询人
	 * @param user2
	 *            对方id
	 * @param pageNo
	 *            页码
	 * @param rows
	 *            每页记录数
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryMessage(String user1, String user2, int pageNo, int rows) throws Exception;

	/**
	 * @param user1
	 * @param user2
	 * @param isPrevious
	 * @param relativeTime
	 * @param limit
	 * @param bCacheFlag
	 *            是否缓存通讯录信息
	 * @param mlx
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryJsxxHistory(String user1, String user2, boolean isPrevious, long relativeTime, int limit, boolean bCacheFlag, String[] mlx) throws Exception;

	/**
	 * 
	 * @param user1
	 * @param user2
	 * @param isPrevious
	 * @param relativeTime
	 * @param limit
	 * @param mlx
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryJsxxHistory(String user1, String user2, boolean isPrevious, long relativeTime, int limit, String mlx[]) throws Exception;

	/**
	 * 
	 * @param user1
	 * @param user2
	 * @param isPrevious
	 * @param relativeTime
	 * @param limit
	 * @param mlx
	 * @param keyword
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryJsxxHistory(String user1, String user2, boolean isPrevious, long relativeTime, int limit, String[] mlx, String keyword) throws Exception;

	/**
	 * 查询聊天记录
	 * @param userid 查询人
	 * @param friendid 对方id
	 * @param pageNo 页码
	 * @param rows 每页记录数
	 * @param mlx
	 * @return
	 * @throws Exception
	 */
	
	PagingResultSetData queryJsxxHistory(String userid, String friendid, int pageNo, int rows, String[] mlx) throws Exception;
	/**
	 * 查询聊天记录
	 * @param userid 查询人
	 * @param friendid 对方id
	 * @param pageNo 页码
	 * @param rows 每页记录数
	 * @param bCacheFlag 是否缓存信息
	 * @param mlx
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryJsxxHistory(String userid, String friendid, int pageNo, int rows, boolean bCacheFlag, String[] mlx) throws Exception;

	/**
	 * 删除即时通讯和班级群消息记录
	 * @param ids id列表
	 * @return
	 * @throws DataAccessException
	 */
	int deleteJsxxHistorys(String... ids) throws DataAccessException ;
	/**
	 * 删除及时通讯聊天记录
	 * @param ids
	 * @return
	 * @throws DataAccessException
	 */
	int deleteQunHistorys(String... ids) throws DataAccessException;
	/**
	 * 删除推送消息历史
	 * 
	 * @param ids
	 *            主键
	 * @return
	 * @throws DataAccessException
	 */
	int deletePushHistorys(String... ids) throws DataAccessException;

	/**
	 * 查询历史推送消息
	 * 
	 * @param receiver
	 * @param pageNo
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage(String receiver, int pageNo, int rows) throws Exception;

	/**
	 * 提供指代指定类型的推送历史查询
	 * 
	 * @param receiver
	 * @param mlx
	 * @param pageNo
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage(String receiver, int[] mlx, int pageNo, int rows) throws Exception;

	/**
	 * 查询推送消息（未读、已读）
	 * @param receiver
	 * @param unread
	 * @param time
	 * @param count
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryPushHistoryTys(String receiver, boolean unread, long time, int count) throws Exception;
	
	/**
	 * 查询未读或已读
	 * @param receiver
	 * @param unread
	 * @param time
	 * @param ty
	 *        类型
	 * @param count
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryPushHistoryByTy(String receiver, boolean unread, long time, int ty, int count) throws Exception;


	/**
	 * 已确认消息
	 * @param pushid
	 * @throws Exception
	 */
	void readPushMsg(String pushid) throws Exception;

	/**
	 * 查询消息状态（已发，已读，匿名送达）
	 * 
	 * @param receiver
	 * @param pageNo
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData getMsgStatus(String receiver, int pageNo, int rows) throws Exception;
 
	/**
	 * @param receiver
	 * @param isPrevious
	 * @param time
	 * @param count
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage(String receiver, boolean isPrevious, long time, int count) throws Exception;

	/**
	 * 查询历史消息
	 * 
	 * @param receiver
	 * @param pageNo
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage2(String receiver, int pageNo, int rows) throws Exception;

	/**
	 * 查询推送消息.
	 * @param receiver
	 * @param isPrevious
	 * @param time
	 * @param count
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage2(String receiver, boolean isPrevious, long time, int count) throws Exception;

	/**
	 * 提供指代指定类型的推送历史查询
	 * 
	 * @param receiver
	 * @param mlx
	 * @param pageNo
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	PagingResultSetData queryHistoryPushMessage2(String receiver, int[] mlx, int pageNo, int rows) throws Exception;

}
