/*
 * Mirrors part of the District tree for one view rectangle. Each node links to its District and
 * records the visible area and whether the view centre falls inside it. addChild pushes a child's
 * area into every ancestor and marks the parent as centre when the child is one. Lookups find the
 * centre child, collect cities, climb to the country, or find the node for a given District.
 */
package com.fentetix.mapservice.cityinfo;

import java.util.Vector;

public class DistrictInView
{
	/**
	 * 父区域
	 */
	private DistrictInView parent;
	
	/**
	 * 子区域
	 */
	private DistrictInView[] childern;
	/**
	 * 行政区域
	 */
	private District district;
	
	/**
	 * 面积
	 */
	private double area;
	
	/**
	 * 中心标志(true:中心区，false：非中心,默认非中心)
	 */
	private boolean isCenter;
	
	
	public String getName()
	{
		return district.getName();
	}
	
	public int getType()
	{
		return district.getType();
	}
	
	public double getArea()
	{
		return area;
	}
	
	public District getDistrict()
	{
		return district;
	}
	
	public boolean isCenter()
	{
		return isCenter;
	}
	
	public void markCenter()
	{
		isCenter = true;
	}
	
	public DistrictInView getParent()
	{
		return parent;
	}
	
	public DistrictInView[] getChildern()
	{
		return childern;
	}
	
	public DistrictInView(District district)
	{
		this.district = district;
		this.area = 0.0d;
		this.parent = null;
		this.isCenter = false;
		this.childern = new DistrictInView[0];
	}
	
	/**
	 * Area and centre status are copied when the child is attached: a later increaseArea on the
	 * child still reaches this node, but a later markCenter on the child does not.
	 */
	public void addChild(DistrictInView child)
	{
		DistrictInView[] temp = new DistrictInView[this.childern.length+1];
		System.arraycopy(this.childern, 0, temp, 0, this.childern.length);
		temp[this.childern.length] = child;
		this.childern = temp;
		child.parent = this;
		//增加面积
		increaseArea(child.area);
		if(child.isCenter())
			markCenter();
	}
	
	public void increaseArea(double area)
	{
		this.area+=area;
		if(this.parent != null)
		{
			this.parent.increaseArea(area);
		}
	}
	
	public Vector<DistrictInView> getAllCities()
	{
		Vector<DistrictInView> v = new Vector<DistrictInView>();
		if(getType() == District.DT_CITY)
		{
			v.add(this);
		}
		else
		{
			for(int i=0;i<this.childern.length;i++)
			{
				if(this.childern[i].getType() == District.DT_CITY)
				{
					v.add(this.childern[i]);
				}
				else
				{
					v.addAll(this.childern[i].getAllCities());
				}
			}
		}
		return v;
	}
	
	public DistrictInView getCountry()
	{
		DistrictInView itr = this;
		// Requires a DT_COUNTRY node somewhere up the parent chain.
		while(itr.getType()!=District.DT_COUNTRY)
		{
			itr = itr.parent;
		}
		return itr;
	}
	
	public DistrictInView getCenterChild()
	{
		// Returns the first marked child, or null when none is marked.
		for(int i =0;i<this.childern.length;i++)
		{
			if(this.childern[i].isCenter())return this.childern[i];
		}
		return null;
	}
	
	public int getNumOfChildern()
	{
		return this.childern.length;
	}
	
	public DistrictInView getChild(String name)
	{
		for(int i=0;i<this.childern.length;i++)
		{
			DistrictInView child = this.childern[i];
			if(child.getName().equals(name))return child;
		}
		return null;
	}
	
	public DistrictInView getDistrictInView(District d)
	{
		// Relies on level codes rising from city 1 to country 3: a district of a higher level than
		// this node is never below it.
		if(d.getType()>this.getType())
			return null;
		if(d.getType() == this.getType())
		{
			if(this.getName().equals(d.getName()))
			{
				return this;
			}
			else
			{
				return null;
			}
		}
		for(int i=0;i<this.childern.length;i++)
		{
			DistrictInView child = this.childern[i];
			// Children at the target level are compared by name, and higher-level children are
			// searched recursively. From the country view, a city is found either directly under
			// the country or inside a province.
			if(child.getType() == d.getType())
			{
				if(child.getName().equals(d.getName()))
					return child;
			}
			else if(child.getType() > d.getType())
			{
				DistrictInView grandson = child.getDistrictInView(d);
				if(grandson != null)
					return grandson;
			}
		}
		return null;
	}
}
