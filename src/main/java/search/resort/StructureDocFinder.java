/*
 * Groups a batch of search results into main documents and their child points, using the child
 * lists that ChejiStructurePoiHelper returns per dataID for the PC or mobile variant. structure
 * indexes the batch by dataID and asks findAttachedStructs for each document's children. It then
 * marks parents and in-batch children through docType, and keeps children outside the batch only
 * by uid.
 */
package search.resort;

import berkeleydb.util.LocalStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import search.util.ChejiStructurePoiHelper;

/**
 * 对搜索出来的结果进行结构化的过滤与组建
 * 
 * 
 */
public class StructureDocFinder {

	// 用来标识用哪个库来建立结构。PC端的库，移动端的库
	public static final class FindMethod {
		public static final int PC_METHOD = 1;
		public static final int MOBILE_METHOD = 2;
	}

	// 一个文档，和文档对应的LocalStruct对象。该LocalStruct对象的子POI指向了这个文档
	public static final class AttachedDoc {
		public DocumentElement doc;
		public LocalStruct struct;

		public AttachedDoc(DocumentElement doc, LocalStruct struct) {
			this.doc = doc;
			this.struct = struct;
		}
	}

	// 该LocalStruct对象对应doc并不在待组合的doc数组中.不过他本身是某些待组合的doc
	// 要包含的对象
	public static final class AttachedUID {
		public String UID;
		public LocalStruct struct;

		public AttachedUID(String UID, LocalStruct struct) {
			this.UID = UID;
			this.struct = struct;
		}
	}

	/**
	 * 
	 * 一个结构化的doc对象
	 * 
	 * 该对象是在一个主doc下挂载了很多子doc
	 * 
	 * 如果他是主doc
	 * 
	 * attachedDocs,attachedUIDs记录他组建了哪些doc
	 * 
	 * 如果不是主doc，那么attachedDocs,attachedUIDs对象为空
	 * 
	 * attachedStructs记录了和它对应的LocalStruct。如果以某些子doc内容为查询条件去查询搜索
	 * 查询结果是冗余的领表。这时候领表里查询出来的LocalStruct对象等于该doc所对应的
	 * LocalStruct对象
	 * 
	 */
	public static final class StructureDoc {
		// 主doc
		DocumentElement mainDoc;

		ArrayList<AttachedDoc> attachedDocs = new ArrayList<AttachedDoc>();
		ArrayList<AttachedUID> attachedUIDs = new ArrayList<AttachedUID>();
		
		List<LocalStruct> attachedStructs = new ArrayList<LocalStruct>();

		public StructureDoc(DocumentElement mainDoc) {
			this.mainDoc = mainDoc;
		}
	}
	/**
	 * 针对docs 进行结构建立
	 * @param documents
	 * @param method
	 * @return 返回组建后的结果StructureDoc[]
	 */
	public static ArrayList<StructureDoc> structure(
			ArrayList<DocumentElement> documents,
			int method) {
		// 对docs进行一次指定位置的映射
		HashMap<String, DocumentElement> findDoc = new HashMap<String, DocumentElement>(
				documents.size());
		for (int i = 0; i < documents.size(); i++) {
			DocumentElement e = documents.get(i);
			// A later document with the same dataID replaces an earlier one in this index.
			findDoc.put(e.dataID, e);
		}

		// 构造结果集
		ArrayList<StructureDoc> structureDocs = new ArrayList<StructureDoc>(10);


		for (int i = 0; i < documents.size(); i++) {
			DocumentElement e = documents.get(i);
			List<LocalStruct> attachedStructs = findAttachedStructs(e, method);
			
			// 确定组合结构，标记该doc为mainDoc
			if (attachedStructs != null && attachedStructs.size() != 0) {
				// 设置成是组合类型的doc 设置成mainDoc
                e.docType = DocumentElement.DocType.MAIN_DOCUMENT;
				StructureDoc structureDoc = new StructureDoc(e);
				// The default empty list is replaced by the list the helper returned.
				structureDoc.attachedStructs = attachedStructs;
				// 循环每个子POI，子POI可能直接就是doc数组的一个元素
				for (LocalStruct ls : attachedStructs) {
					// A child found in the batch is attached as a document and marked as a son;
					// one that is not found is kept only by its uid. The outer loop runs in input
					// order, so a document that is both a parent and a child ends with whichever
					// docType was set last.
					DocumentElement d = findDoc.get(ls.dataid);
					if (d == null) {
						structureDoc.attachedUIDs.add(new AttachedUID(ls.uid,ls));
					} else {
						// 标记为组合中的子doc
						d.docType = DocumentElement.DocType.ATTACHED_SON_DOCUMENT;
						structureDoc.attachedDocs.add(new AttachedDoc(d, ls));
					}
				}
				e.structureDoc = structureDoc;
				structureDocs.add(structureDoc);
			}
		}
		return structureDocs;
	}
	
	
	public static List<LocalStruct> findAttachedStructs(DocumentElement e,int method) {
		if (method == FindMethod.PC_METHOD) {
			return ChejiStructurePoiHelper.getInstance().getPCSonIds(e.dataID);
		} else if (method == FindMethod.MOBILE_METHOD) {
			return ChejiStructurePoiHelper.getInstance().getMobileSonIds(e.dataID);
		} else {
			return null;
 		}
	}
}
