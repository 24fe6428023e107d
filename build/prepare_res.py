#!/usr/bin/env python3
"""Makes the unpacked AARs' res folders readable by Debian's aapt (v1, framework API 29) and
writes values/public.xml that pins the ids of the two given R.java files.

Usage: prepare_res.py <target dir>. Writes <target>/res/<artifact>/ (rewritten copies), the merged
<target>/manifest/AndroidManifest.xml,
<target>/res-public/values/public.xml and <target>/aapt-args (one -S folder or package a line)."""
import os
import re
import shutil
import sys

target = sys.argv[1]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
aars = os.path.join(target, "aars")
out = os.path.join(target, "res")
shutil.rmtree(out, ignore_errors=True)


def rewrite_values(text):
    # rule 2: aapt1 knows no <id> element
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    # rule 4: framework attributes take no format
    text = re.sub(r'<attr ([^>]*?)format="[^"]*"\s*([^>]*?name="android:[^"]+"[^>]*)>', r'<attr \1\2>', text)
    text = re.sub(r'(<attr [^>]*name="android:[^"]+"[^>]*?)\s*format="[^"]*"', r'\1', text)
    # rule 5: percentages are fractions
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # rule 7: android:lStar (API 31) keeps its styleable field name
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return text


packages = []
folders = []
for artifact in sorted(os.listdir(aars)):
    res = os.path.join(aars, artifact, "res")
    manifest = os.path.join(aars, artifact, "AndroidManifest.xml")
    if not os.path.isfile(manifest):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dest = os.path.join(out, artifact)
    macros = {}
    for folder in sorted(os.listdir(res)):
        # rule 1: folders for API 30 and above name framework resources aapt1 lacks
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) >= 30:
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(dest, folder))
    for root, _, files in os.walk(dest):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            # rule 3: Material's macros
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            if os.path.basename(root).startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')  # rule 6
            open(p, "w", encoding="utf-8").write(text)
    if macros:
        for root, _, files in os.walk(dest):
            for f in files:
                if f.endswith(".xml"):
                    p = os.path.join(root, f)
                    text = open(p, encoding="utf-8").read()
                    text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
                    open(p, "w", encoding="utf-8").write(text)
    packages.append(pkg)
    if os.path.isdir(dest):
        folders.append(dest)

# What exists, by type and name, in every res folder.
app_res = os.path.join(base, "src", "main", "res")
existing = set()
for res in [app_res] + folders:
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            if kind != "values":
                existing.add((kind, f.split(".")[0]))
                continue
            for m in re.finditer(r'<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals|item)\b([^>]*)>',
                                 open(p, encoding="utf-8").read()):
                name = re.search(r'name="([^"]+)"', m.group(2))
                kind2 = re.search(r'type="([^"]+)"', m.group(2))
                tag = m.group(1)
                if tag == "item":
                    if not kind2:
                        continue
                    tag = kind2.group(1)
                if tag.endswith("array"):
                    tag = "array"
                if name:
                    existing.add((tag, name.group(1)))

# public.xml from the given R classes: attr cannot be pinned by aapt1, styleable is no type;
# an id is declared beside its public line.
lines = []
for r in ["src/main/java/com/ralrimex/indaevents/R.java", "src/main/java/androidx/cardview/R.java"]:
    kind = None
    for line in open(os.path.join(base, r), encoding="utf-8"):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static int (\w+) = (-?\d+);', line)
        if not m or kind in ("attr", "styleable"):
            continue
        name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)
        if kind != "id" and (kind, name) not in existing:
            continue
        if kind == "id":
            lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, int(m.group(2))))
pub = os.path.join(target, "res-public", "values")
os.makedirs(pub, exist_ok=True)
with open(os.path.join(pub, "public.xml"), "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(lines) + "\n</resources>\n")

with open(os.path.join(target, "aapt-args"), "w") as f:
    for d in folders:
        f.write("-S\n%s\n" % d)
    f.write("--extra-packages\n%s\n" % ":".join(sorted(set(packages))))

# The merged manifest: the app's, with the libraries' permissions and application parts
# (providers, services, receivers, meta-data), as Android's build merges them.
import xml.etree.ElementTree as ET

A = "{http://schemas.android.com/apk/res/android}"
T = "{http://schemas.android.com/tools}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", T[1:-1])
app_package = "com.ralrimex.indaevents"
merged = ET.parse(os.path.join(base, "src", "main", "AndroidManifest.xml")).getroot()
application = merged.find("application")
removed = set()


def same(parent, child):
    return next((e for e in parent if e.tag == child.tag and e.get(A + "name") == child.get(A + "name")), None)


for artifact in sorted(os.listdir(aars)):
    manifest = os.path.join(aars, artifact, "AndroidManifest.xml")
    if not os.path.isfile(manifest):
        continue
    lib = ET.fromstring(open(manifest, encoding="utf-8").read().replace("${applicationId}", app_package))
    for perm in lib.findall("uses-permission"):
        if same(merged, perm) is None:
            merged.insert(list(merged).index(application), perm)
    for child in (lib.find("application") if lib.find("application") is not None else []):
        if child.get(T + "node") == "remove":
            removed.add((child.tag, child.get(A + "name")))
            continue
        existing = same(application, child)
        if existing is None:
            application.append(child)
            continue
        for sub in child:
            if sub.get(T + "node") == "remove":
                removed.add((sub.tag, sub.get(A + "name")))
            elif same(existing, sub) is None:
                existing.append(sub)
for parent in [merged] + list(merged.iter()):
    for e in list(parent):
        if (e.tag, e.get(A + "name")) in removed:
            parent.remove(e)
for e in merged.iter():
    for key in [k for k in e.attrib if k.startswith(T)]:
        del e.attrib[key]
os.makedirs(os.path.join(target, "manifest"), exist_ok=True)
ET.ElementTree(merged).write(os.path.join(target, "manifest", "AndroidManifest.xml"), encoding="utf-8", xml_declaration=True)
