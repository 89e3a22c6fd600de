package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

/**
 * 大市场不动产搜索筛选条件实体类
 */
public class HouseTypeModel
{
	/**
	 * Only supplytypename is decoded on read; the id and price unit are returned exactly as set.
	 */
	private String supplytypeid;
	private String supplytypename;
	private String priceunit;
	

	   /**
	 * @return the supplytypeid
	 */
	public String getSupplytypeid()
	{
		return supplytypeid;
	}

	/**
	 * @param supplytypeid the supplytypeid to set
	 */
	public void setSupplytypeid(String supplytypeid)
	{
		this.supplytypeid = supplytypeid;
	}

	/**
	 * @return the decoded supplytypename
	 */
	public String getSupplytypename()
	{
		return DecodeUtils.decode(supplytypename);
	}

	/**
	 * @param supplytypename the supplytypename to set
	 */
	public void setSupplytypename(String supplytypename)
	{
		this.supplytypename = supplytypename;
	}

	/**
	 * @return the priceunit
	 */
	public String getPriceunit()
	{
		return priceunit;
	}

	/**
	 * @param priceunit the priceunit to set
	 */
	public void setPriceunit(String priceunit)
	{
		this.priceunit = priceunit;
	}

}
