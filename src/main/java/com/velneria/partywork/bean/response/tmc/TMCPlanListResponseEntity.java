/*
 * Response body for a paged list of plan entries: pageInfo carries the paging data and dataList
 * holds the TMCPlanListEntity rows, both read and set through plain accessors.
 */
package com.velneria.partywork.bean.response.tmc;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.CurrentPageObjBean;
import com.velneria.partywork.bean.tmc.TMCPlanListEntity;

import java.util.List;

public class TMCPlanListResponseEntity extends BaseBean {

  private CurrentPageObjBean pageInfo;

  public CurrentPageObjBean getPageInfo() {
    return pageInfo;
  }

  public void setPageInfo(CurrentPageObjBean pageInfo) {
    this.pageInfo = pageInfo;
  }

  /**
   * The field is public, so callers can read or replace the list directly as well as through the
   * accessors below.
   */
  public List<TMCPlanListEntity> dataList;

  public List<TMCPlanListEntity> getDataList() {
    return dataList;
  }

  public void setDataList(List<TMCPlanListEntity> dataList) {
    this.dataList = dataList;
  }
}
