/*
 * Models the country, province and city hierarchy. Each District keeps a name, a level code (city
 * 1, province 2, country 3), its children, a bounding rectangle and an area. Adding a child pushes
 * the child's area and rectangle up through every ancestor. A city point lookup descends the tree,
 * and toDistrictInView builds a parallel DistrictInView tree of the parts that fall inside a view
 * rectangle. getBestDistrictInView walks that view tree to pick the district that best matches the
 * view.
 */
package com.fentetix.mapservice.cityinfo;

import com.fentetix.geom.Rectangle;
import com.fentetix.geom.RegionGeom;
import com.fentetix.util2.Area;
import com.fentetix.util2.Clipper;
import com.fentetix.util2.Cross;
import com.fentetix.util2.DoublePoint;

import java.util.Vector;

import org.json.JSONObject;

public class District
{
	/**
	 * 城市
	 */
	public static final int DT_CITY = 1;

	
	/**
	 * 省
	 */
	public static final int DT_PROVINCE = 2;

	/**
	 * 国家
	 */
	public static final int DT_COUNTRY = 3;
	
	
	/**
	 * 行政区域的名称
	 */
	private String name;
	
	/**
	 * 行政区域的种类
	 */
	private int type;
	
	/**
	 * 父区域
	 */
	private District parent;
	
	/**
	 * 子区域
	 */
	private District[] childern;
	
	/**
	 * 最小外包矩形
	 */
	private Rectangle mbr;
	
	/**
	 * 行政区域的面积
	 */
	private double area;
	
	/**
	 * 行政区域的边界的几何参数
	 */
	private RegionGeom geom;
	
	
	private JSONObject json;

	public String getName()
	{
		return name;
	}
	public int getType()
	{
		return type;
	}
	public RegionGeom getGeometry()
	{
		return geom;
	}
	
	public JSONObject getJSONObject()
	{
		return json;
	}
	
	public void setJSONObejct(JSONObject json)
	{
		this.json = json;
	}
	
	public Rectangle getMBR()
	{
		return mbr;
	}
	public District[] getChildern()
	{
		return childern;
	}
	public District getParent()
	{
		return parent;
	}
	public double getArea()
	{
		return area;
	}
	public District(String name,int type)
	{
		this.name = name;
		this.type = type;
		this.mbr = new Rectangle();
		this.area = 0.0d;
		this.parent = null;
		this.childern = new District[0];
		this.geom = null;
		this.json = null;
	}
	
	/**
	 * Grows the array by one on each call, so children keep insertion order.
	 */
	public void addChild(District child)
	{
		District[] temp = new District[this.childern.length+1];
		System.arraycopy(this.childern, 0, temp, 0, this.childern.length);
		temp[this.childern.length] = child;
		this.childern = temp;
		child.parent = this;
		// Totals are pushed up when the child is added, so a child's geometry must be set first. A
		// province added with area 0 still reaches the right total, because each city added to it
		// later climbs up to the country as well.
		addGeometry(child);
	}
	
	private void addGeometry(District child)
	{
		this.area+=child.area;
		this.mbr.merge(child.mbr);
		if(this.parent != null)
		{
			// The child's own values are passed up unchanged, so each ancestor adds exactly the
			// child's area once.
			this.parent.addGeometry(child);
		}
	}
	
	public void setGeometry(RegionGeom geom)
	{
		// Replaces, rather than adds to, this district's area and rectangle, and does not update
		// any parent that is already linked.
		this.geom = geom;
		 this.area = Area.getRegionArea(this.geom);
		mbr.xmin = this.geom.getBound().xmin;
		mbr.ymin = this.geom.getBound().ymin;
		mbr.xmax = this.geom.getBound().xmax;
		mbr.ymax = this.geom.getBound().ymax;
	}
	
	public District getChild(String name)
	{
		for(int i=0;i<this.childern.length;i++)
		{
			District child = this.childern[i];
			// Linear scan; the first child with an equal name wins, and null means no match.
			if(child.name.equals(name))return child;
		}
		return null;
	}
	
	
	public DistrictInView toDistrictInView(Rectangle rect)
	{
		// A district whose rectangle misses the view produces no node at all, which prunes whole
		// subtrees.
		if(!this.mbr.intersect(rect))return null;
		DistrictInView thisArea = null;
		if(this.childern == null || this.childern.length <= 0)
		{
			// A leaf whose rectangle passes within(rect) counts its full area without clipping;
			// otherwise its region is clipped to rect and only the clipped area counts.
			if(this.mbr.within(rect))
			{
				thisArea = new DistrictInView(this);
				thisArea.increaseArea(this.area);
				//判断中心点
				if(Cross.pointWithinRegion(rect.getCentriod().toDoublePoint(), this.getGeometry()))
				{
					thisArea.markCenter();
				}
			}
			else
			{
				RegionGeom clippedRegion = Clipper.clipRegion(this.geom, rect.toDoubleRect());
				if(clippedRegion != null)
				{
					thisArea = new DistrictInView(this);
					double area = Area.getRegionArea(clippedRegion);
					thisArea.increaseArea(area);
					//判断中心点
					if(Cross.pointWithinRegion(rect.getCentriod().toDoublePoint(), clippedRegion))
					{
						thisArea.markCenter();
					}
				}
			}
		}
		else
		{
			// A non-leaf gets a node only if at least one child overlaps. Its area and centre mark
			// come from the children through DistrictInView.addChild.
			for(int i = 0;i<this.childern.length;i++)
			{
				District child = this.childern[i];
				DistrictInView childArea = child.toDistrictInView(rect);
				if(childArea != null)
				{
					if(thisArea == null)
						thisArea = new DistrictInView(this);
					thisArea.addChild(childArea);
				}
			}
		}
		return thisArea;
	}
	
	public int getNumOfChildern()
	{
		return childern.length;
	}
	
	
	public District getCity(Double x,Double y)
	{
		DoublePoint p = new DoublePoint(x, y);
		return getCity(p);
	}
	public District getCity(DoublePoint p)
	{
		// Only cities are tested against the polygon; higher levels only prune by rectangle and
		// return the first child that yields a city.
		if(getType() == District.DT_CITY)
		{
			if(Cross.pointWithinRegion(p, geom))
				return this;
			else
				return null;
		}
		else
		{
			//不包含，必定不包含
			if (!mbr.contains(p))
				return null;
			//遍历所有子区域
			for (int i = 0; i < childern.length; i++)
			{
				District city = childern[i].getCity(p);
				if (city != null)
					return city;
			}
			return null;
		}
	}
	
	public Vector<District> getAllCities()
	{
		Vector<District> v = new Vector<District>();
		// Depth-first collection in child order; a district with no children that is not a city
		// adds nothing.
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
	
	public DistrictInView getBestDistrictInView(Rectangle rect,double[] params)
	{
		DistrictInView country = this.toDistrictInView(rect);
		if(country == null)return null;
		//是否在全国范围之内
		if(!country.isCenter())return country;
		//判断是否在某一个范围内部
		DistrictInView itr = country;
		// Walks down the chain of centre children, starting with the country. It stops at the
		// first node where every child district is visible, the visible share of that district
		// exceeds params[0], and its share of the total visible area exceeds params[1]. With
		// params {0.8, 0.5}, a province with all 10 cities visible, 90% of it inside the view and
		// 60% of the view's area qualifies.
		do
		{
			//如果子区域占了绝大多数且面积占了绝大多数，则认为选中
			if(itr.getNumOfChildern() == itr.getDistrict().getNumOfChildern()
					&& itr.getArea()/itr.getDistrict().getArea() > params[0]
					&& itr.getArea()/country.getArea() > params[1]
			)
			{
				return itr;
			}
		}while((itr = itr.getCenterChild()) != null);

		//从中选择一个子区域
		double xunit = (rect.xmax - rect.xmin)/5.0d;
		// Shrinking by a fifth on each side keeps the middle three fifths: an x range of 0..100
		// becomes 20..80.
		double yunit = (rect.ymax - rect.ymin)/5.0d;
		//每边各缩进五分之一
		Rectangle srect = new Rectangle(
										rect.xmin + xunit,
										rect.ymin + yunit,
										rect.xmax - xunit,
										rect.ymax - yunit
										);
		DistrictInView temp = this.toDistrictInView(srect);
		
		//选定一个子区域
		itr = temp;
		// Descends to the deepest centre node of the shrunk view, then climbs until a node holds
		// more than params[1] of the shrunk view's area.
		while(itr.getNumOfChildern() != 0)
		{
			itr = itr.getCenterChild();
		}
		//往上找
		do
		{
			//如果面积占比超过阈值，则认为选中
			if(itr.getArea() / temp.getArea() > params[1]
			)
				return country.getDistrictInView(itr.getDistrict());
		}while((itr = itr.getParent()) != null);
		return country;
	}
}
