# writes src/main/res/values/public.xml (pins what the first commit's R names and res defines)
# and src/main/res/values/ids.xml (ids that layouts make with @+id/ and R names, not declared in values)
import re,os,glob,collections
base=os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
R=open(base+'/java/com/pelsatra/zx/app/xining/R.java').read()
TYPES={1:'attr',2:'drawable',3:'layout',4:'anim',5:'xml',6:'raw',7:'array',8:'color',9:'dimen',10:'id',11:'string',12:'style'}
rids={}
cls=None
for line in R.split('\n'):
    m=re.match(r'\s*public static final class (\w+)',line)
    if m: cls=m.group(1); continue
    m=re.match(r'\s*public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)',line)
    if m and cls!='styleable':
        v=int(m.group(2),16); t=TYPES[(v>>16)&0xff]
        rids[(t,m.group(1))]=v
defined=set()
res=base+'/res'
valtags={'string':'string','string-array':'array','array':'array','integer-array':'array','color':'color','dimen':'dimen','style':'style','attr':'attr','bool':'bool','integer':'integer','drawable':'drawable'}
layout_ids=set()
for d in os.listdir(res):
    p=os.path.join(res,d)
    t=d.split('-')[0]
    for f in os.listdir(p):
        fp=os.path.join(p,f)
        if t=='values':
            if f in('public.xml','ids.xml'): continue
            x=open(fp,encoding='utf-8').read()
            x=re.sub(r'<!--.*?-->','',x,flags=re.S)
            for m in re.finditer(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|drawable)\s[^>]*?name="([\w.]+)"',x):
                defined.add((valtags[m.group(1)],m.group(2).replace('.','_')))
            for m in re.finditer(r'<item\s[^>]*?type="(\w+)"[^>]*?name="(\w+)"|<item\s[^>]*?name="(\w+)"[^>]*?type="(\w+)"',x):
                if m.group(1): defined.add((m.group(1),m.group(2)))
                else: defined.add((m.group(4),m.group(3)))
        else:
            name=f.split('.')[0]
            defined.add((t,name))
            if f.endswith('.xml'):
                x=open(fp,encoding='utf-8').read()
                layout_ids.update(re.findall(r'@\+id/(\w+)',x))
ids_needed=sorted(i for i in layout_ids if ('id',i) in rids and ('id',i) not in defined)
with open(res+'/values/ids.xml','w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in ids_needed: o.write('    <item type="id" name="%s" />\n'%i)
    o.write('</resources>\n')
for i in ids_needed: defined.add(('id',i))
pins=sorted(((t,n),v) for (t,n),v in rids.items() if (t,n) in defined)
with open(res+'/values/public.xml','w') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- pins each resource that the first commit\'s R.java names to the id it gives -->\n<resources>\n')
    for (t,n),v in sorted(pins,key=lambda x:x[1]):
        o.write('    <public type="%s" name="%s" id="0x%08x" />\n'%(t,n,v))
    o.write('</resources>\n')
c=collections.Counter(t for (t,n),v in pins)
print('pinned',len(pins),dict(c),'ids.xml',len(ids_needed))
